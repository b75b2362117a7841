package sql

import android.database.SQLException
import database.Database
import database.DatabaseStatement
import rawjson.RawJsonResult
import rawjson.RawJsonStorage

/**
 * Runs storage statements on the caller's thread: mode 1 reads, mode 2 writes inside a
 * transaction. Storage failures come back as the result's errors.
 */
class StatementExecutor(val database: Database, val storage: RawJsonStorage) {
    fun execute(mode: Int, statement: DatabaseStatement): RawJsonResult {
        val message = "Execute statement in mode $mode"
        try {
            if (mode == 2) database.inTransaction { statement.run(database) } else statement.run(database)
        } catch (e: SQLException) {
            return RawJsonResult(emptyList(), listOf(RawJsonStorage.toError(storage, e, message)))
        } catch (e: IllegalStateException) {
            return RawJsonResult(emptyList(), listOf(RawJsonStorage.toError(storage, e, message)))
        }
        return RawJsonResult.EMPTY
    }
}
