/*
 * Tests reading stored values through MapMethodHandler over an in-memory SQLite database. Rows are
 * inserted straight into raw_json under "stored_value_<name>" ids. readStoredValue goes through
 * VariableResolver, StoredValuesController and the shared RawJsonRepository, whose cache keeps
 * answering after the table is gone. Failures must return null and be reported to ErrorDispatcher,
 * which these tests read back from the log under that tag.
 */
package flutter.bridge

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.yandex.mobile.ads.appopenad.AppOpenAdLoader
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader
import com.yandex.mobile.ads.rewarded.RewardedAdLoader
import common.DeclarationException
import database.Database
import errors.ErrorDispatcher
import io.appmetrica.analytics.impl.x9
import io.appmetrica.analytics.impl.xe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import rawjson.RawJsonError
import rawjson.RawJsonRepository
import rawjson.RawJsonStorage
import stored.StoredValuesController
import values.CursorQuery
import variables.VariableResolver

/** Stored values, the cursor query, the analytics barrier, and DispatchFunction kinds 1 to 4. */
@RunWith(RobolectricTestRunner::class)
class StoredValueTest {
    /**
     * SQLiteDatabase.create(null) opens an in-memory database, so every test starts from fresh
     * storage.
     */
    private val db = Database(SQLiteDatabase.create(null))
    private val repository = RawJsonRepository(RawJsonStorage(db))
    private val sink = ErrorDispatcher()
    /**
     * The handler is given the same repository the tests inspect, wrapped in a lazy.
     */
    private val handler = MapMethodHandler(VariableResolver(StoredValuesController(lazy { repository })), sink)

    private fun store(name: String, json: String) =
        db.sqlite.execSQL("INSERT INTO raw_json VALUES (?, ?)", arrayOf("stored_value_$name", json))

    /**
     * Returns the throwables logged under ErrorDispatcher, in the order they were reported.
     */
    private fun logged() = ShadowLog.getLogsForTag("ErrorDispatcher").map { it.throwable }

    /**
     * Lists every row id through the cursor-query form of MapMethodHandler, ordered so assertions
     * are stable.
     */
    private fun ids() =
        (MapMethodHandler(db, CursorQuery("SELECT raw_json_id FROM raw_json ORDER BY raw_json_id", null)).get() as Cursor)
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }

    @After
    fun close() {
        // Some tests close the database themselves, so it is closed here only if still open.
        if (db.sqlite.isOpen) db.sqlite.close()
    }

    @Test
    fun eachTypeIsReadThenServedFromTheCache() {
        val values = mapOf("string" to "\"pike\"", "url" to "\"https://a.b\"", "integer" to "12", "number" to "1.5", "boolean" to "true", "color" to "\"#80FF0000\"")
        values.forEach { (type, value) -> store(type, """{"type":"$type","value":$value}""") }
        // An expiration a minute ahead keeps "later" readable.
        store("later", """{"type":"string","value":"perch","expiration_time":${System.currentTimeMillis() + 60_000}}""")
        // Color "#80FF0000" comes back as a signed ARGB Int, and integers come back as Long.
        val expected = listOf("pike", "https://a.b", 12L, 1.5, true, 0x80FF0000.toInt(), "perch")
        val names = values.keys + "later"
        assertEquals(expected, names.map { handler.readStoredValue(it) })
        // With the table dropped, the second round can only be served from the cache.
        db.sqlite.execSQL("DROP TABLE raw_json")
        assertEquals(expected, names.map { handler.readStoredValue(it) })
        assertTrue(logged().isEmpty())
    }

    @Test
    fun aValueExpiringNowIsGoneFromDatabaseAndCache() {
        store("kept", """{"type":"string","value":"pike"}""")
        // An expiration equal to now already counts as expired: the row is deleted and nothing is
        // cached.
        store("fish", """{"type":"string","value":"pike","expiration_time":${System.currentTimeMillis()}}""")
        assertNull(handler.readStoredValue("fish"))
        assertEquals(listOf("stored_value_kept"), ids())
        assertTrue(repository.cache.isEmpty())
        assertTrue(logged().isEmpty())
    }

    @Test
    fun badDeclarationsAndStorageFailuresAreLoggedNotThrown() {
        store("foo", """{"type":"foo","value":1}""")
        store("untyped", """{"value":1}""")
        store("wrong", """{"type":"integer","value":"many"}""")
        store("broken", "{not json")
        // An unknown type, a missing type and a mistyped value fail declaration. Malformed JSON, a
        // dropped table and a closed database fail in storage. A missing row yields null with no
        // report, which makes six reports in all.
        assertNull(handler.readStoredValue("foo"))
        assertNull(handler.readStoredValue("untyped"))
        assertNull(handler.readStoredValue("wrong"))
        assertNull(handler.readStoredValue("broken"))
        assertNull(handler.readStoredValue("absent"))
        db.sqlite.execSQL("DROP TABLE raw_json")
        assertNull(handler.readStoredValue("dropped"))
        db.sqlite.close()
        assertNull(handler.readStoredValue("closed"))

        val errors = logged()
        assertEquals(6, errors.size)
        assertEquals("Stored value 'foo' declaration failed because of unknown type 'foo'", errors[0].message)
        assertTrue(errors[1] is DeclarationException && errors[1].message!!.startsWith("Stored value 'untyped' declaration failed: "))
        assertTrue(errors[2].message!!.startsWith("Stored value 'wrong' declaration failed: "))
        // Storage errors name the raw_json ids that were being read.
        assertTrue(errors[3].cause is IllegalStateException && errors[3].message!!.startsWith("Read raw jsons with ids: [stored_value_broken]"))
        assertTrue(errors[4] is RawJsonError && errors[4].message!!.startsWith("Read raw jsons with ids: [stored_value_dropped]: "))
        assertTrue(errors[5].cause is IllegalStateException && errors[5].message!!.startsWith("Read raw jsons with ids: [stored_value_closed]"))
    }

    @Test
    fun cursorQueryReadsStoredRowsWithItsArguments() {
        listOf("a", "b", "c").forEach { store(it, "{}") }
        // The argument binds to the ? placeholder; only ids greater than "stored_value_a" are
        // returned, namely b and c.
        val cursor = MapMethodHandler(db, CursorQuery("SELECT raw_json_id FROM raw_json WHERE raw_json_id > ? ORDER BY 1", arrayOf("stored_value_a"))).get() as Cursor
        assertEquals(listOf("stored_value_b", "stored_value_c"), cursor.use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() })
    }

    @Test
    fun analyticsBarrierHandsItsValueOn() {
        val target = xe()
        val value = x9()
        // onWaitFinished passes the held value on to the target as the same instance.
        MapMethodHandler(target, value).onWaitFinished()
        assertSame(value, target.received)
    }

    @Test
    fun dispatchPrintsCollectionElementsAndRunsAdLoaderCallbacks() {
        val collection = object : AbstractCollection<Any?>() {
            override val size = 3
            override fun iterator() = listOf(this, 5, null).iterator()
        }
        // Kind 1 renders each element as a string: the collection itself appears as "(this
        // Collection)" and null as "null".
        assertEquals(listOf("(this Collection)", "5", "null"), collection.map { DispatchFunction(1, collection)(it) })

        var runs = 0
        val callback = { runs++; Unit }
        // Kinds 2 to 4 each take one loader type and run the callback once, returning Unit. A
        // loader of a different type throws ClassCastException.
        listOf(AppOpenAdLoader(), InterstitialAdLoader(), RewardedAdLoader()).forEachIndexed { i, loader ->
            assertEquals(Unit, DispatchFunction(i + 2, loader)(callback))
        }
        assertEquals(3, runs)
        assertThrows(ClassCastException::class.java) { DispatchFunction(3, AppOpenAdLoader())(callback) }
    }
}
