package contentinfo

import android.content.ClipDescription
import android.net.Uri
import android.view.inputmethod.InputContentInfo

/** Content info on the platform type (API level 25 on), which needs a description. */
class PlatformContentInfo(contentUri: Uri, description: ClipDescription?, linkUri: Uri) {
    val info = InputContentInfo(contentUri, description!!, linkUri)
}
