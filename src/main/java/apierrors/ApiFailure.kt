package apierrors

import com.google.android.gms.common.api.Status

/** A call the service answered with a failing status. */
class ApiFailure(val status: Status) : Exception("Status code ${status.statusCode}")
