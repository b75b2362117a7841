package appset

import android.content.Context
import java.util.UUID
import java.util.concurrent.Executor
import taskutil.TaskSource

/** The app set ID kept on the device: made once, then read back. */
class AppSetIdSource(private val context: Context, val executor: Executor) {

    /** Completes the source with the stored ID; with no ID yet it stores a new one first. */
    fun lookupLocally(source: TaskSource) {
        val prefs = context.getSharedPreferences("app_set_id", Context.MODE_PRIVATE)
        synchronized(AppSetIdSource::class.java) {
            var id = prefs.getString("id", null)
            if (id == null) {
                id = UUID.randomUUID().toString()
                prefs.edit().putString("id", id).commit()
            }
            source.setResult(id)
        }
    }
}
