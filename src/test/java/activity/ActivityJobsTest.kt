/*
 * Checks under Robolectric how the activity result registry routes a result by request code, how
 * ActivityResult survives a parcel and prints, and the range of random request codes.
 */
package activity

import android.content.Intent
import android.os.Parcel
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActivityJobsTest {
    @Test
    fun resultReachesTheRegistryForRegisteredCodesOnly() {
        val registry = object : ActivityResultRegistry() {}
        val code = RandomRequestCodeSupplier()
        registry.requestCodeToKey[code] = "pick"
        // A stale pending result, which the first accepted result must remove.
        registry.pendingResults["pick"] = "old"
        // An unregistered code is refused and parks nothing.
        assertFalse(registry.onActivityResult(code + 1, -1, null))
        assertTrue(registry.pendingData.isEmpty)
        // With no callback waiting, the result is parked in pendingData under its key, and the
        // stale pending result goes away.
        assertTrue(registry.onActivityResult(code, -1, Intent("picked")))
        assertFalse(registry.pendingResults.containsKey("pick"))
        val result = registry.pendingData.getParcelable("pick", ActivityResult::class.java)!!
        assertEquals(-1, result.resultCode)
        assertEquals("picked", result.data!!.action)

        val received = ArrayList<ActivityResult>()
        // A callback plus a launched key make the next result go straight to the callback rather
        // than pendingData, and unmark the key.
        registry.pendingCallbacks["pick"] = ActivityResultCallback { received.add(it) }
        registry.launchedKeys.add("pick")
        registry.pendingData.clear()
        assertTrue(registry.onActivityResult(code, 0, null))
        assertEquals(0, received.single().resultCode)
        assertFalse(registry.launchedKeys.contains("pick"))
        assertTrue(registry.pendingData.isEmpty)
    }

    @Test
    fun resultParcelRoundTripAndText() {
        // One result without data and one with an action and an int extra, so both shapes must
        // survive the round trip.
        for (result in listOf(ActivityResult(0, null), ActivityResult(5, Intent("a").putExtra("k", 3)))) {
            val parcel = Parcel.obtain()
            result.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            val read = ActivityResult.CREATOR.createFromParcel(parcel)
            assertEquals(result.resultCode, read.resultCode)
            assertEquals(result.data?.action, read.data?.action)
            assertEquals(result.data?.getIntExtra("k", 0), read.data?.getIntExtra("k", 0))
        }
        // Codes -1 and 0 print by name, and any other code prints as its number.
        assertEquals("ActivityResult{resultCode=RESULT_OK, data=null}", ActivityResult(-1, null).toString())
        assertEquals("ActivityResult{resultCode=RESULT_CANCELED, data=null}", ActivityResult(0, null).toString())
        assertEquals("ActivityResult{resultCode=5, data=null}", ActivityResult(5, null).toString())
    }

    @Test
    fun requestCodesAreRandomFrom65536() {
        // Many draws, so that a code below 65536 would very likely show up if one were possible.
        repeat(10000) { assertTrue(RandomRequestCodeSupplier() >= 65536) }
    }
}
