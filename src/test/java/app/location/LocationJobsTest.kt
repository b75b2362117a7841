/*
 * Drives the location client and its binder stubs under Robolectric against an in-process
 * GoogleLocationManagerService. The call helper builds an incoming transaction: interface token,
 * then each value as a presence int and its body. It reports whether the code was handled and
 * rethrows any exception in the reply. The tests cover registering for updates and receiving them,
 * failed and refused registrations, and status and result callbacks completing their tasks. They
 * also cover the headed parcel of a pending update, and the service client's lookup of a local
 * interface and the maps disconnect clears.
 */
package app.location

import android.app.PendingIntent
import android.content.Intent
import android.location.Location
import android.os.*
import apierrors.ApiFailure
import apis.*
import com.baseflow.geolocator.location.`FusedLocationClient$1`
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.*
import com.google.android.gms.location.internal.GoogleLocationManagerService
import listeners.ListenerHolder
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import parcel.ParcelWriter
import taskutil.TaskSource

/** Calls the binder with its token and the typed values; false for an unknown code, and rethrows what it answers. */
fun call(binder: IBinder, code: Int, vararg values: Parcelable?, extra: Boolean = false): Boolean {
    val data = Parcel.obtain()
    // The binder's own descriptor goes first as the interface token, as for a real call on that
    // interface.
    data.writeInterfaceToken(binder.interfaceDescriptor!!)
    for (value in values) ParcelWriter.writeTyped(data, value)
    // One int after the values makes the data longer than the call reads; the listener check
    // expects this to throw BadParcelableException.
    if (extra) data.writeInt(7)
    val reply = Parcel.obtain()
    // readException rethrows any exception the stub wrote into the reply; an empty reply, as after
    // an unhandled code, reads as none.
    return binder.transact(code, data, reply, 0).also { reply.readException() }
}

@RunWith(RobolectricTestRunner::class)
class LocationJobsTest {
    private val events = ArrayList<Any>()
    /**
     * Records each result and availability it receives, in arrival order.
     */
    private val callback = object : `FusedLocationClient$1`() {
        override fun onLocationResult(result: LocationResult) { events.add(result) }
        override fun onLocationAvailability(availability: LocationAvailability) { events.add(availability) }
    }

    /**
     * One gps Location at the given latitude, so results can be told apart.
     */
    private fun result(latitude: Double) = LocationResult(listOf(Location("gps").apply { this.latitude = latitude }))

    /**
     * A client on the main looper, connected directly to the given in-process service binder.
     */
    private fun client(service: IBinder) = LocationClient(RuntimeEnvironment.getApplication(), LocationClient.API,
        ApiOptions.NONE, ApiSettings(Looper.getMainLooper())).apply { client.connect(service) }

    @Test
    fun requestLocationUpdatesThroughTheService() {
        val service = GoogleLocationManagerService()
        val client = client(service)
        val task = client.requestLocationUpdates(callback)
        val update = service.registrations.single()
        // The task stays pending until the service answers the registration.
        assertFalse(task.d())
        service.answer(update, Status(0))
        assertTrue(task.d())
        service.push(update, result(1.0))
        service.push(update, result(2.0))
        service.push(update, LocationAvailability(false))
        // After removal the third pushed result must not reach the callback.
        service.remove(update)
        service.push(update, result(3.0))
        // Idling the main looper runs queued deliveries before the events are checked.
        shadowOf(Looper.getMainLooper()).idle()
        // Two results then one availability, in push order, and nothing after the removal.
        assertEquals(listOf(LocationResult::class.java, LocationResult::class.java, LocationAvailability::class.java), events.map { it.javaClass })
        // The client still holds its one callback entry after the service-side removal.
        assertEquals(1, client.client.callbacks.size)
    }

    @Test
    fun registrationFailsOrIsRefused() {
        val service = GoogleLocationManagerService()
        val client = client(service)
        val task = client.requestLocationUpdates(callback)
        // A non-success status fails the task with an ApiFailure carrying the same code, here 13.
        service.answer(service.registrations.single(), Status(13))
        assertEquals(13, (task.b() as ApiFailure).status.statusCode)
        assertThrows("Listener must not be null", NullPointerException::class.java) { client.requestLocationUpdates(null) }
        // The null listener sent no second registration to the service.
        assertEquals(1, service.registrations.size)
    }

    @Test
    fun statusCallbacksCompleteTheirTasks() {
        val settings = TaskSource()
        // A kind 0 stub does not handle code 2, so transact returns false and the task stays
        // pending.
        assertFalse(call(LocationStatusStub(0, settings), 2))
        assertFalse(settings.task.d())
        val location = TaskSource()
        // A kind 1 stub answering code 1 with a status and a location completes its task with that
        // location, latitude 5.0.
        call(LocationStatusStub(1, location), 1, Status(-1), Location("gps").apply { latitude = 5.0 })
        assertEquals(5.0, (location.task.result as Location).latitude, 0.0)
        val ok = TaskSource()
        call(StatusStub(true, ok), 1, Status(0))
        assertEquals(true, ok.task.result)
    }

    @Test
    fun resultCallbacksDeliverAndCancel() {
        val ok = TaskSource()
        val booleanCallback = BooleanResultCallback(ok)
        // Code 2 is handled, yet it completes nothing.
        assertTrue(call(booleanCallback, 2))
        assertFalse(ok.task.d())
        // Code 1 with a status 0 result completes the task with true.
        call(booleanCallback, 1, CallbackResult(Status(0)))
        assertEquals(true, ok.task.result)
        val holder = ListenerHolder(callback, Runnable::run)
        val adapter = LocationResultCallbackAdapter(TaskSource(), LocationCallbackStub(holder))
        call(adapter, 2)
        // Neither listener call here adds to events, as the check below asserts.
        call(adapter.listener, 1, result(1.0))
        assertThrows(BadParcelableException::class.java) { call(adapter.listener, 1, result(1.0), extra = true) }
        assertTrue(events.isEmpty())
        // The adapter does not handle code 3.
        assertFalse(call(adapter, 3))
    }

    @Test
    fun pendingUpdateParcelRoundTrip() {
        val binders = listOf(Binder(), Binder())
        val intent = PendingIntent.getBroadcast(RuntimeEnvironment.getApplication(), 0, Intent("a"), PendingIntent.FLAG_IMMUTABLE)
        // One update with every field set and one with none, so the reader meets both present and
        // absent fields.
        for (update in listOf(PendingLocationUpdate(1, binders[0], binders[1], intent, "tag"), PendingLocationUpdate(2, null, null, null, null))) {
            val parcel = Parcel.obtain()
            update.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            // The first word is an object header, 0xFFFF in the high half and id 20293, so its
            // size follows in the next int.
            assertEquals(0xFFFF0000.toInt() or 20293, parcel.readInt())
            // That size counts every byte after the two header words.
            assertEquals(parcel.dataSize() - 8, parcel.readInt())
            // The first field is id 1, the int code, with a 4-byte body.
            assertEquals(4 shl 16 or 1, parcel.readInt())
            parcel.setDataPosition(0)
            val read = PendingLocationUpdate.CREATOR.createFromParcel(parcel)
            assertEquals(listOf(update.code, update.callbackBinder, update.listenerBinder, update.pendingIntent, update.tag),
                listOf(read.code, read.callbackBinder, read.listenerBinder, read.pendingIntent, read.tag))
        }
    }

    @Test
    fun serviceClientLooksUpAndCleansUp() {
        val client = LocationServiceClient(RuntimeEnvironment.getApplication(), Looper.getMainLooper(), null, null, null)
        assertNull(client.n(null))
        val local = Binder()
        val proxy = LocationManagerProxy(local, client.r(), 1)
        local.attachInterface(proxy, client.r())
        assertSame(proxy, client.n(local))
        val plain = Binder()
        client.connect(plain)
        val made = client.q() as LocationManagerProxy
        assertSame(plain, made.remote)
        assertEquals(client.r(), made.descriptor)
        // One entry in each of the three maps, so the check after disconnect shows it empties all
        // three.
        for (map in listOf(client.callbacks, client.pendingIntents, client.locationListeners)) map["k"] = 1
        client.disconnect()
        assertTrue(client.callbacks.isEmpty() && client.pendingIntents.isEmpty() && client.locationListeners.isEmpty())
    }
}
