/*
 * Wraps one target object and an int kind, and answers many unrelated interfaces by casting that
 * target to whatever type each call needs. The secondary constructors fix the kind for a given
 * target type, and the kind-based `when` branches then choose which cast and behaviour apply. A
 * wrapper must be built with a kind that matches its target, or the casts throw ClassCastException
 * at call time. The progress state is kept in a MutableStateFlow and changed only through a
 * compare-and-set loop, so the transition rules hold across threads.
 */
package app.wrapper

import actions.Action

import android.content.ClipDescription
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.os.Parcel
import android.widget.EditText
import android.widget.TextView

import apierrors.ApiFailure

import appset.AppSetIdSource

import com.baseflow.geolocator.location.`FusedLocationClient$1`
import com.google.android.gms.location.LocationResult
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.zzw

import compat.CompatRecord

import contentinfo.PlatformContentInfo

import entries.RegistryEntry

import errors.ErrorDispatcher

import eventbus.EventBus

import functions.FunctionProvider
import functions.FunctionSpec

import holders.TaggedHolder

import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

import lookup.EntryLookup

import org.json.JSONArray

import pager.PagerView

import progress.Completed
import progress.Idle
import progress.InProgress
import progress.ProgressState
import progress.Stopped

import registry.EntryRegistry

import remote.ListenerNotifier
import remote.RemoteInvocation

import remoterequests.RemoteRequest

import parcel.ParcelWriter
import app.location.LocationServiceClient
import app.location.LocationManagerProxy
import app.location.LocationStatusStub

import runnables.TaggedRunnable

import simplerequests.SimpleRequest

import com.google.android.gms.common.internal.a_2 as SimpleServiceClient

import streamops.MappingCollector

import tabs.Tab
import tabs.TabListener
import tabs.TabStrip

import taskutil.TaskContinuation
import taskutil.TaskSource

import textviews.TextViewHelper

import app.map.events.MapWebView

import mylocation.MyLocationBtnHandler

import typeface.TypefaceProvider

// `kind` selects which of the implemented behaviours applies to the wrapped `target`.
class TaggedWrapper(@JvmField val kind: Int, @JvmField val target: Any?) :
    TypedValue,
    FunctionProvider,
    Flow<Any?>,
    ListenerNotifier<`FusedLocationClient$1`>,
    TabListener,
    TaskContinuation,
    EntryLookup,
    RemoteInvocation {

    /**
     * Both this property and `value` return the wrapped target unchanged; only the name differs.
     */
    val webView: Any? get() = target

    val value: Any? get() = target

    /**
     * The argument order is swapped relative to the primary constructor, and `extra` is discarded.
     */
    constructor(target: Any?, kind: Int, extra: Any?) : this(kind, target)

    constructor(typefaceProvider: TypefaceProvider) : this(15, typefaceProvider)

    /**
     * Only `source` is stored, under kind 23; the event buses, dispatcher and options are accepted
     * but dropped.
     */
    constructor(
        source: MapWebView?,
        locationEventBus: EventBus,
        orientationEventBus: EventBus,
        errorDispatcher: ErrorDispatcher,
        options: MyLocationBtnHandler?,
    ) : this(23, source)

    /**
     * Picks a default target from the kind: kind 9 gets an AtomicInteger starting at 0, and kind 0
     * or any unlisted kind gets an empty JSONArray, which matches the kind-0 branches of
     * getTypedValue and isValid.
     */
    constructor(kind: Int) : this(
        kind,
        when (kind) {
            1 -> Uri.EMPTY
            9 -> AtomicInteger(0)
            11 -> MutableStateFlow(Idle)
            else -> JSONArray()
        }
    )

    /**
     * Kind 18 stores a new TextViewHelper around the view, not the view itself.
     */
    constructor(view: TextView) : this(18, TextViewHelper(view))

    constructor(text: EditText) : this(17, TaggedHolder(text, 3))

    /**
     * Stores the content under kind 2, as a PlatformContentInfo from API 25 onward and as a
     * CompatRecord on older platforms.
     */
    constructor(
        contentUri: Uri,
        description: ClipDescription?,
        linkUri: Uri,
    ) : this(
        2,
        if (Build.VERSION.SDK_INT >= 25) PlatformContentInfo(contentUri, description, linkUri)
        else CompatRecord(contentUri, description, linkUri, 9)
    )

    private fun onTabUnselected(tab: Tab) {}

    /**
     * The target must implement FunctionProvider; the lookup is forwarded unchanged.
     */
    override fun findFunction(name: String, args: ArrayList<*>): FunctionSpec =
        (target as FunctionProvider).findFunction(name, args)

    /**
     * Kind 0 casts to JSONArray and every other kind casts to Uri, so a kind-1 wrapper yields
     * Uri.EMPTY, while a kind-9 wrapper would throw.
     */
    override fun getTypedValue(): Any? {
        return when (kind) {
            0 -> target as JSONArray?
            else -> target as Uri?
        }
    }

    /**
     * Kind 14 drives a PagerView directly; any other kind expects a TabStrip, and the tab position
     * becomes the page index.
     */
    override fun onTabSelected(tab: Tab) {
        when (kind) {
            14 -> {
                (target as PagerView).setCurrentItem(tab.position)
            }
            else -> {
                val host = (target as TabStrip).host
                // Without a host there is no pager to move, so the selection is silently ignored.
                if (host != null) {
                    host.owner.pager.setCurrentItem(tab.position)
                }
            }
        }
    }

    override fun findMethod(name: String, args: ArrayList<*>): FunctionSpec =
        (target as FunctionProvider).findMethod(name, args)

    // Reselecting a tab runs the tab's action as a "click".
    override fun onTabReselected(tab: Tab) {
        when (kind) {
            // A PagerView target has no per-tab action, so reselecting does nothing.
            14 -> {}
            else -> {
                val strip = target as TabStrip
                if (strip.host == null) return
                val list = strip.items
                if (list != null) {
                    // A null item at that position, or an item with no action, leaves the reselect
                    // without effect.
                    val item = list[tab.position]
                    val action: Action? = if (item == null) null else item.data.action
                    if (action != null) {
                        val dispatcher = strip.host.owner.clickDispatcher
                        val context = dispatcher.bindingContext
                        val view = context.view
                        // When the binding context has no view, the action still runs with both
                        // the view and the handler null.
                        val handler = view?.getActionHandler()
                        dispatcher.actionRunner.run(view, context.resolver, action, "click", handler)
                    }
                }
            }
        }
    }

    override fun then(task: Task<*>): Any? {
        var result: Task<*> = task
        val holder = target as TaggedHolder
        // Only when both checks on the task are false is its exception inspected; in every other
        // case the task is passed through unchanged.
        if (!result.d() && !(result as zzw<*>).d) {
            val exception = result.b()
            if (exception is ApiFailure) {
                val statusCode = exception.status.statusCode
                // Status codes 43001, 43002, 43003 and 17 trigger the rerun below; 43000 and 15
                // become new tasks carrying explanatory messages; any other code, or an exception
                // that is not an ApiFailure, returns the original task.
                if (statusCode != 43001 && statusCode != 43002 && statusCode != 43003 && statusCode != 17) {
                    if (statusCode == 43000) {
                        val failure = Exception("Failed to get app set ID due to an internal error. Please try again later.")
                        val failed = zzw<Any?>()
                        failed.e(failure)
                        return failed
                    }
                    if (statusCode == 15) {
                        val failure = Exception("The operation to get app set ID timed out. Please try again later.")
                        val failed = zzw<Any?>()
                        failed.e(failure)
                        return failed
                    }
                } else {
                    // For these status codes the lookup is rerun on the executor and its task is returned instead.
                    val appSetSource = holder.delegate as AppSetIdSource
                    val taskSource = TaskSource()
                    // The returned task belongs to `taskSource` and is handed back right after the
                    // work is queued, not after the executor has run it.
                    val fallback = TaggedRunnable(appSetSource, taskSource, 11, false)
                    (appSetSource.executor as ExecutorService).execute(fallback)
                    result = taskSource.task
                }
            }
        }
        return result
    }

    override fun get(key: String): RegistryEntry? {
        // A missing key yields null instead of throwing.
        return (target as EntryRegistry).entries.getOrDefault(key, null)
    }

    /**
     * Requires a kind-11-style target whose flow holds a ProgressState; any other value fails the
     * cast.
     */
    fun getState(): ProgressState = (target as MutableStateFlow<*>).value as ProgressState

    // Idle and stopped states are replaced; a running state only by a higher level; a completed one is kept.
    fun setState(newState: ProgressState) {
        @Suppress("UNCHECKED_CAST")
        val flow = target as MutableStateFlow<ProgressState>
        // Retries whenever another thread changes the value between the read and compareAndSet, so
        // no concurrent update is lost. Example: with InProgress at level 2, a new level of 1
        // keeps the current state, while a level of 3 replaces it.
        while (true) {
            val current = flow.value
            val next: ProgressState = when (current) {
                is Stopped -> newState
                Idle -> newState
                is InProgress -> if (newState.level > current.level) newState else current
                is Completed -> current
            }
            if (flow.compareAndSet(current, next)) break
        }
    }

    /**
     * Delegates to the held TaggedHolder after wrapping the collector in a MappingCollector
     * created with 1.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        (target as TaggedHolder).collect(MappingCollector(collector, 1))
    }

    override fun notifyListener(listener: `FusedLocationClient$1`) {
        // The target must be a LocationResult; it is delivered to the listener as-is.
        listener.onLocationResult(target as LocationResult)
    }

    /**
     * Mirrors getTypedValue: kind 0 accepts a JSONArray, and every other kind accepts a Uri.
     */
    override fun isValid(value: Any): Boolean = when (kind) {
        0 -> value is JSONArray
        else -> value is Uri
    }

    override fun accept(client: Any?, resultSource: Any?) {
        val payload = target
        when (kind) {
            // Builds the request parcel by hand: the interface token, then 1 followed by the
            // request, or 0 when there is no request.
            12 -> {
                val serviceClient = client as SimpleServiceClient
                val taskSource = resultSource as TaskSource
                val service = serviceClient.q() as LocationManagerProxy
                val parcel = Parcel.obtain()
                parcel.writeInterfaceToken(service.descriptor)
                val request = payload as SimpleRequest?
                if (request == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    request.writeToParcel(parcel, 0)
                }
                try {
                    // The call is one-way, which is why no reply parcel is passed.
                    service.remote.transact(1, parcel, null, IBinder.FLAG_ONEWAY)
                } finally {
                    // Recycling in `finally` returns the parcel to the pool even if transact
                    // throws, although the task result is then never set.
                    parcel.recycle()
                }
                // With no reply to wait for, the task is completed with null as soon as the call
                // is sent.
                taskSource.setResult(null)
            }
            else -> {
                val taskSource = resultSource as TaskSource
                val serviceClient = client as LocationServiceClient
                val request = payload as RemoteRequest?
                val service = serviceClient.q() as LocationManagerProxy
                // Here the task is not completed directly; it is handed to the stub, which is
                // written into the parcel as a binder.
                val callback = LocationStatusStub(0, taskSource)
                val parcel = service.obtainData()
                ParcelWriter.writeTyped(parcel, request)
                parcel.writeStrongBinder(callback)
                parcel.writeString(null)
                // Sends the parcel under transaction code 63.
                service.send(parcel, 63)
            }
        }
    }
}
