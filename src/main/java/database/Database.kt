package database

import android.database.sqlite.SQLiteDatabase

/** The SQLite database of stored values; it holds the raw_json table. */
class Database(val sqlite: SQLiteDatabase) {
    init {
        sqlite.execSQL("CREATE TABLE IF NOT EXISTS raw_json (raw_json_id TEXT PRIMARY KEY, raw_json_data TEXT NOT NULL)")
    }

    fun inTransaction(block: () -> Unit) {
        sqlite.beginTransaction()
        try {
            block()
            sqlite.setTransactionSuccessful()
        } finally {
            sqlite.endTransaction()
        }
    }
}
