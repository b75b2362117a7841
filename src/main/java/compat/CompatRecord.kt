package compat

import android.content.ClipDescription
import android.net.Uri

/** Content info kept by hand where the platform type is missing (before API level 25). */
class CompatRecord(val contentUri: Uri, val description: ClipDescription?, val linkUri: Uri, val kind: Int)
