/*
 * Exercises TaggedWrapper, which takes an integer tag plus an optional wrapped object and takes on
 * a different role for each tag. The roles tested here are tab listener (13, 14), task
 * continuation (3), registry lookup (6), progress holder (11), flow collector (4), typed value (0,
 * 1), remote request sender (12, 13) and function provider (5). Most tests wrap a real
 * collaborator and observe its side effect, such as the pager's current item or the actions
 * recorded in handled. Tag 13 both reacts to tab events and sends a settings request, depending on
 * what it wraps.
 */
package app.wrapper

import actions.Action
import actions.ClickDispatcher
import android.net.Uri
import android.os.Binder
import android.os.Looper
import android.os.Parcel
import apierrors.ApiFailure
import app.location.LocationServiceClient
import app.location.call
import appset.AppSetIdSource
import binding.*
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.zzw
import entries.RegistryEntry
import functions.*
import handlers.ActionHandler
import holders.TaggedHolder
import java.util.concurrent.*
import kotlin.coroutines.*
import kotlinx.coroutines.flow.flowOf
import locationapi.LocationSettingsResult
import locationapi.SettingsResponse
import org.json.JSONArray
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pager.PagerView
import progress.*
import registry.EntryRegistry
import remoterequests.RemoteRequest
import simplerequests.SimpleRequest
import tabitems.*
import tabs.*
import taskutil.TaskSource

@RunWith(RobolectricTestRunner::class)
class TaggedWrapperTest {
    /**
     * Each ActionHandler call is recorded as [action, view, resolver, reason], so a test can
     * compare whole invocations at once.
     */
    private val handled = ArrayList<List<Any?>>()
    private val handler = ActionHandler { action, view, resolver, reason -> handled.add(listOf(action, view, resolver, reason)) }
    private val pager = PagerView()
    private val view = BoundView(handler)

    /**
     * Builds a tag-13 wrapper over a tab strip whose click path ends in view's handler with
     * resolver "resolver". Passing a null boundView leaves that chain with no view to dispatch to.
     */
    private fun strip(items: List<TabItem?>?, boundView: BoundView? = view) =
        TaggedWrapper(13, TabStrip(PagerTabHost(TabOwner(pager, ClickDispatcher(BindingContext(boundView, "resolver")))), items))

    @Test
    fun tabSelectMovesThePager() {
        // A strip with null items still moves the pager. Tag 14 wraps the pager directly. A strip
        // with no host leaves the pager at 4.
        strip(null).onTabSelected(Tab(2))
        assertEquals(2, pager.getCurrentItem())
        TaggedWrapper(14, pager).onTabSelected(Tab(4))
        assertEquals(4, pager.getCurrentItem())
        TaggedWrapper(13, TabStrip(null, null)).onTabSelected(Tab(1))
        assertEquals(4, pager.getCurrentItem())
    }

    @Test
    fun tabReselectRunsTheItemsAction() {
        val action = Action()
        val strip = strip(listOf(TabItem(TabItemData(action)), TabItem(TabItemData(null)), null))
        // Positions 0 to 2 cover an item with an action, an item whose data has no action, and a
        // null item. Only the first reaches the handler, with reason "click".
        for (position in 0..2) strip.onTabReselected(Tab(position))
        assertEquals(listOf(listOf(action, view, "resolver", "click")), handled)
        // Without a bound view the action is not delivered, so handled keeps its single entry.
        strip(listOf(TabItem(TabItemData(action))), null).onTabReselected(Tab(0))
        assertEquals(1, handled.size)
        // A position past the end of the three items throws IndexOutOfBoundsException rather than
        // being ignored.
        assertThrows(IndexOutOfBoundsException::class.java) { strip.onTabReselected(Tab(5)) }
    }

    @Test
    fun appSetIdFailuresBecomeMessagesOrALocalLookup() {
        // A real single-thread executor runs the fallback lookup, so the test can wait for it to
        // finish.
        val executor = Executors.newSingleThreadExecutor()
        val wrapper = TaggedWrapper(3, TaggedHolder(AppSetIdSource(RuntimeEnvironment.getApplication(), executor), 0))
        fun failed(e: Exception) = zzw<Any?>().apply { e(e) }
        // A successful task, a cancelled task, a plain exception and an API failure with status
        // code 8 are all returned as the very same task object.
        for (task in listOf(zzw<Any?>().apply { setResult("id") }, zzw<Any?>().apply { cancel() }, failed(Exception()), failed(ApiFailure(Status(8)))))
            assertSame(task, wrapper.then(task))
        // Status codes 43000 and 15 are turned into a new failed task whose exception carries a
        // fixed message.
        for ((code, message) in listOf(43000 to "Failed to get app set ID due to an internal error. Please try again later.",
                15 to "The operation to get app set ID timed out. Please try again later."))
            assertEquals(message, (wrapper.then(failed(ApiFailure(Status(code)))) as zzw<*>).b().message)
        // Codes 43001 to 43003 and 17 fall back to a lookup run on the executor. Shutting it down
        // and awaiting termination lets every task complete before the results are read.
        val lookups = listOf(43001, 43002, 43003, 17).map { wrapper.then(failed(ApiFailure(Status(it)))) as zzw<*> }
        executor.shutdown()
        executor.awaitTermination(5, TimeUnit.SECONDS)
        // All four fallbacks resolve to one non-null value.
        assertEquals(1, lookups.map { it.result }.toSet().size)
        assertNotNull(lookups[0].result)
    }

    @Test
    fun registryLookup() {
        val entry = RegistryEntry("a", 1)
        // Key "b" is present with a null value and "c" is absent; both read back as null.
        val lookup = TaggedWrapper(6, EntryRegistry().apply { entries["a"] = entry; entries["b"] = null })
        assertEquals(listOf(entry, null, null), listOf("a", "b", "c").map(lookup::get))
    }

    @Test
    fun progressMergesByLevel() {
        val progress = TaggedWrapper(11)
        assertSame(Idle, progress.getState())
        // kept[i] is the index in steps of the state expected after applying steps[i]. Trace:
        // InProgress(2) replaces Stopped(1). The second InProgress(2) and then InProgress(1) are
        // dropped, so the first InProgress(2) instance stays. InProgress(3) replaces it, Completed
        // replaces that, and InProgress(9) and Idle are then dropped.
        val steps = listOf(Stopped(1), InProgress(2), InProgress(2), InProgress(1), InProgress(3), Completed, InProgress(9), Idle)
        val kept = listOf(0, 1, 1, 1, 4, 5, 5, 5)
        steps.forEachIndexed { i, state ->
            progress.setState(state)
            assertSame(steps[kept[i]], progress.getState())
        }
        // A Stopped state gives way to any InProgress, even one with a smaller number.
        TaggedWrapper(11).apply { setState(Stopped(5)); setState(InProgress(1)); assertTrue(getState() is InProgress) }
    }

    @Test
    fun flowCollectHandsOnEachValue() {
        val got = ArrayList<Any?>()
        // flowOf emits without suspending, so the coroutine finishes inside startCoroutine and got
        // can be checked straight after. getOrThrow rethrows any failure into the test.
        suspend { TaggedWrapper(4, TaggedHolder(flowOf("x"), 0)).collect { got.add(it) } }
            .startCoroutine(Continuation(EmptyCoroutineContext) { it.getOrThrow() })
        assertEquals(listOf("x"), got)
    }

    @Test
    fun typedValues() {
        val array = TaggedWrapper(0)
        // Tag 0 yields a JSONArray and accepts only JSONArray values. Tag 1 yields Uri.EMPTY and
        // accepts only Uri values.
        assertTrue(array.getTypedValue() is JSONArray && array.isValid(JSONArray()) && !array.isValid(Uri.EMPTY))
        val uri = TaggedWrapper(1)
        assertTrue(uri.getTypedValue() == Uri.EMPTY && uri.isValid(Uri.parse("a:b")) && !uri.isValid(JSONArray()))
    }

    @Test
    fun remoteInvocations() {
        // The client is connected to an in-process Binder. After checking the interface token, the
        // Binder records each transaction's code, flags and remaining arguments.
        val client = LocationServiceClient(RuntimeEnvironment.getApplication(), Looper.getMainLooper(), null, null, null)
        val received = ArrayList<Parcel>()
        client.connect(object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                data.enforceInterface(client.r())
                // Code and flags are written first, then the arguments after the token are
                // appended, and the position is reset so the assertions read from the start.
                received.add(Parcel.obtain().apply { writeInt(code); writeInt(flags); appendFrom(data, data.dataPosition(), data.dataAvail()); setDataPosition(0) })
                // reply is null for one-way transactions, hence the safe call.
                reply?.writeNoException()
                return true
            }
        })
        val oneWay = TaskSource()
        TaggedWrapper(12, SimpleRequest("n", 4)).accept(client, oneWay)
        assertTrue(oneWay.task.d())
        TaggedWrapper(12, null).accept(client, TaskSource())
        // Both tag-12 sends are one-way transaction 1. The third int is 1 when a request follows
        // (name "n", number 4) and 0 when the wrapped request is null.
        assertEquals(listOf(1, Binder.FLAG_ONEWAY, 1, "n", 4), received[0].run { listOf(readInt(), readInt(), readInt(), readString(), readInt()) })
        assertEquals(listOf(1, Binder.FLAG_ONEWAY, 0), received[1].run { listOf(readInt(), readInt(), readInt()) })
        val settings = TaskSource()
        TaggedWrapper(13, RemoteRequest(true, false)).accept(client, settings)
        assertFalse(settings.task.d())
        val body = received[2]
        // The settings request is transaction 63 with flags 0, so, unlike the tag-12 sends, it is
        // not one-way. The callback binder follows these ints.
        assertEquals(listOf(63, 0, 1, 1, 0), body.run { listOf(readInt(), readInt(), readInt(), readInt(), readInt()) })
        // Answering through the callback binder with status 0 completes the settings task with
        // that status. Nothing is written after the binder.
        call(body.readStrongBinder(), 1, SettingsResponse(Status(0)))
        assertNull(body.readString())
        assertEquals(0, (settings.task.result as LocationSettingsResult).response.status.statusCode)
    }

    @Test
    fun functionLookupGoesToTheProvider() {
        val function = FunctionSpec("f", false, 1)
        val method = FunctionSpec("m", true, 0)
        val wrapper = TaggedWrapper(5, object : FunctionProvider {
            override fun findFunction(name: String, args: ArrayList<*>) = function
            override fun findMethod(name: String, args: ArrayList<*>) = method
        })
        assertSame(function, wrapper.findFunction("f", arrayListOf(1)))
        assertSame(method, wrapper.findMethod("m", arrayListOf<Any>()))
    }
}
