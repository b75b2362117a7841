/*
 * Reads rows of the raw_json table through one helper that runs a query, maps each row and closes
 * the cursor. A read by ids puts one "?" placeholder in the query for each id. A row whose data is
 * not JSON fails the whole read.
 */
package rawjson

import android.database.Cursor
import database.Database
import flutter.bridge.MapMethodHandler
import json.RawJson
import org.json.JSONException
import org.json.JSONObject
import sql.StatementExecutor
import values.CursorQuery

/** Rows of the raw_json table. Reads throw SQLException or IllegalStateException on failure. */
class RawJsonStorage(val database: Database) {
    val executor = StatementExecutor(database, this)

    fun readRawJsons(ids: Set<String>): List<RawJson> =
        rows("SELECT raw_json_id, raw_json_data FROM raw_json WHERE raw_json_id IN (${ids.joinToString { "?" }})", ids.toTypedArray()) {
            val data = try {
                JSONObject(it.getString(1))
            } catch (e: JSONException) {
                throw IllegalStateException("Row ${it.getString(0)} is not JSON", e)
            }
            RawJson(it.getString(0), data)
        }

    fun readIds(): List<String> = rows("SELECT raw_json_id FROM raw_json", null) { it.getString(0) }

    private fun <T> rows(sql: String, args: Array<String>?, row: (Cursor) -> T): List<T> =
        (MapMethodHandler(database, CursorQuery(sql, args)).get() as Cursor).use { cursor ->
            generateSequence { if (cursor.moveToNext()) row(cursor) else null }.toList()
        }

    companion object {
        /**
         * The message comes first, then the exception's own message, as in "Execute statement in
         * mode 2: <cause>".
         */
        fun toError(storage: RawJsonStorage, e: Exception, message: String) = RawJsonError("$message: ${e.message}", e)
    }
}
