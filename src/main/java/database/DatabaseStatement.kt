package database

import tasks.RawJsonTask

/** One step of a storage job: kind 1 runs a task, kind 0 deletes the rows with the given ids. */
class DatabaseStatement(val kind: Int, val payload: Any) {
    fun run(database: Database) {
        when (kind) {
            1 -> (payload as RawJsonTask).run()
            else -> {
                val ids = (payload as Set<*>).map { it as String }
                database.sqlite.delete("raw_json", "raw_json_id IN (${ids.joinToString { "?" }})", ids.toTypedArray())
            }
        }
    }
}
