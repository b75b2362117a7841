package values

import android.database.Cursor
import database.Database

/** A query with its arguments, run against a database. */
class CursorQuery(val sql: String, val args: Array<String>?) : (Database) -> Cursor {
    override fun invoke(database: Database): Cursor = database.sqlite.rawQuery(sql, args)
}
