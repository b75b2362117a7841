/*
 * Answers Flutter map-channel calls by placing, replacing and clearing markers, circle sources and
 * fill layers on the map controller's view, and by moving the camera. It also reads named stored
 * values through a cache-then-storage lookup with expiry and type checks. The two constructor
 * values are cast separately in each entry point, so an instance works only for the interface its
 * pair was built for, and any other use fails at the cast. DispatchFunction kind 0 installs an
 * instance built from a MapController and a FishingMapPlugin as the channel handler.
 */
package flutter.bridge

import adapter.ListenerAdapter
import android.database.SQLException
import android.util.Log
import app.map.events.CommandReducer
import common.DeclarationException
import common.IdMatcher
import controller.MapController
import database.Database
import database.DatabaseStatement
import errors.ErrorDispatcher
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodCall
import io.appmetrica.analytics.coreapi.internal.servicecomponents.ActivationBarrierCallback
import io.appmetrica.analytics.impl.x9
import io.appmetrica.analytics.impl.xe
import json.RawJson
import mapdata.CircleSource
import layer.FillColor
import layer.FillOpacity
import layer.LayerStyle
import mapdata.Layer
import mapper.MarkerMapper
import marker.BitePlaceMarkerType
import marker.LocationMarkerType
import marker.Marker
import model.LatLng
import model.MarkerIcon
import org.json.JSONException
import provider.ValueProvider
import rawjson.RawJsonError
import rawjson.RawJsonRepository
import rawjson.RawJsonResult
import rawjson.RawJsonStorage
import io.flutter.plugin.common.MethodChannel.Result
import app.map.events.ScriptCommand
import stored.StoredValuesController
import tasks.RawJsonTask
import types.StoredValueTypes
import values.CursorQuery
import values.StoredValue
import variables.VariableResolver
import app.map.events.SourceAddingFunction

/**
 * Holds two values whose roles depend on the interface being served:
 * map controller and plugin for method calls, database and query for [get],
 * resolver and error collector for [readStoredValue].
 */
class MapMethodHandler(
    val first: Any?,
    val second: Any?,
) : MethodCallHandler,
    ValueProvider,
    ActivationBarrierCallback {
    /**
     * Looks up the JSON stored under "stored_value_" plus name, so name "depth" gives key
     * "stored_value_depth". It returns null when the record is missing, expired, of unknown type
     * or malformed, and it logs every failure to the error dispatcher instead of throwing.
     */
    fun readStoredValue(name: String): Any? {
        val variableResolver = first as VariableResolver
        val errorDispatcher = second as ErrorDispatcher
        val storedValues = variableResolver.storedValues
        val storedKey = "stored_value_$name"
        val repository = storedValues.repository
        val storedValuesManager = repository.value
        val ids = StoredValue.listOf(storedKey)
        val storedRawJsons =
            if (!ids.isEmpty()) {
                val missingIds = ids.toMutableSet()
                val cachedJsons = ArrayList<RawJson>(ids.size)
                // Cache first: each id found in the cache is taken from there and removed from the
                // set of ids still to load.
                for (id in ids) {
                    val cachedJson = storedValuesManager.cache[id]
                    if (cachedJson != null) {
                        cachedJsons.add(cachedJson)
                        missingIds.remove(id)
                    }
                }
                if (!missingIds.isEmpty()) {
                    val errors = ArrayList<RawJsonError>()
                    val storage = storedValuesManager.storage
                    val message = "Read raw jsons with ids: $missingIds"
                    val storageErrors = ArrayList<RawJsonError>()
                    var loadedJsons: List<RawJson> = emptyList()
                    // Storage failures of these two kinds become error entries and leave
                    // loadedJsons empty, so a failed read acts like a cache miss plus logged
                    // errors.
                    try {
                        loadedJsons = storage.readRawJsons(missingIds)
                    } catch (e: SQLException) {
                        storageErrors.add(RawJsonStorage.toError(storage, e, message))
                    } catch (e: IllegalStateException) {
                        storageErrors.add(RawJsonStorage.toError(storage, e, message))
                    }
                    errors.addAll(RawJsonRepository.collectErrors(storageErrors))
                    val loaded = RawJsonResult(loadedJsons, errors)
                    // Loaded records are written into the cache, so the next lookup for the same
                    // id skips storage.
                    for (loadedJson in loadedJsons) {
                        storedValuesManager.cache[loadedJson.id] = loadedJson
                    }
                    // Newly loaded records come before cached ones, so when both exist,
                    // firstOrNull below picks a loaded record.
                    RawJsonResult(loaded.rawJsons + cachedJsons, loaded.errors)
                } else {
                    RawJsonResult(cachedJsons, emptyList())
                }
            } else {
                RawJsonResult.EMPTY
            }
        storedRawJsons.errors.forEach { errorDispatcher.logError(it) }
        // Only the first record is used; no record, or a record without data, ends the lookup with
        // null.
        val json = storedRawJsons.rawJsons.firstOrNull()?.data ?: return null
        // expiration_time is compared with System.currentTimeMillis, so it is read as epoch
        // milliseconds. A value equal to the current time already counts as expired: 1000 at a
        // current time of 1000 is deleted.
        if (json.has("expiration_time")) {
            val expirationTime = json.getLong("expiration_time")
            val currentTime = System.currentTimeMillis()
            if (currentTime >= expirationTime) {
                // Expired: delete the stored value from the database and the cache
                val valuesRepository = repository.value
                val storage = valuesRepository.storage
                val removedIds = LinkedHashSet<String>()
                // The task collects the ids it deletes into removedIds, and the second executor
                // statement receives that set. Afterwards the cache entries for exactly those ids
                // are dropped, so the expired record cannot be served from memory on the next
                // read.
                val task = RawJsonTask(storage, IdMatcher(storedKey, 0), removedIds, 2)
                val executor = storage.executor
                executor.execute(1, DatabaseStatement(1, task)).errors.forEach { errorDispatcher.logError(it) }
                RawJsonRepository.collectErrors(executor.execute(2, DatabaseStatement(0, removedIds)).errors).forEach { errorDispatcher.logError(it) }
                for (removedId in removedIds) {
                    valuesRepository.cache.remove(removedId)
                }
                return null
            }
        }
        val rawValue =
            try {
                // A missing or non-string "type" raises JSONException and is handled by the catch
                // below. A type string that the parser maps to 0 is treated as unknown.
                val type = json.getString("type")
                val variableType = StoredValueTypes.parse(type)
                if (variableType == 0) {
                    errorDispatcher.logError(
                        DeclarationException(
                            "Stored value '$name' declaration failed because of unknown type '$type'",
                        ),
                    )
                    return null
                }
                StoredValuesController.parseStoredValue(json, variableType, name)
            } catch (e: JSONException) {
                errorDispatcher.logError(DeclarationException("Stored value '$name' declaration failed: ${e.message}", e))
                return null
            }
        return rawValue.toValue()
    }

    /**
     * Serves ValueProvider by running the held cursor query against the held database.
     */
    override fun get(): Any? {
        val database = first as Database
        return (second as CursorQuery).invoke(database)
    }

    /**
     * A null method name and any name not listed here both answer notImplemented. Every handled
     * name answers success(true) after issuing its map changes.
     */
    override fun onMethodCall(
        call: MethodCall,
        result: Result,
    ) {
        val method = call.method
        if (method != null) {
            val mapController = first as MapController
            val mapSettings = second as FishingMapPlugin
            when (method) {
                "flyToLocation" -> {
                    // Coordinates are read as nullable Doubles, so a missing argument gives a null
                    // component in LatLng instead of failing here.
                    val location =
                        LatLng(
                            call.argument("latitude") as Double?,
                            call.argument("longitude") as Double?,
                        )
                    // Removing by the fixed location marker id before adding keeps at most one
                    // location marker, however often this is called.
                    mapController.removeMarker(mapSettings.locationMarkerId)
                    mapController.addMarker(
                        Marker(
                            mapSettings.locationMarkerId,
                            location,
                            MarkerIcon(2, 1),
                            LocationMarkerType(),
                        ),
                    )
                    val center =
                        LatLng(
                            call.argument("latitude") as Double?,
                            call.argument("longitude") as Double?,
                        )
                    MapController.moveCamera(mapController, center)
                    mapController.zoomTo(15.0f)
                    result.success(true)
                }

                "showFishingPlaceLocation" -> {
                    // Clears everything an earlier call left behind before drawing again: the
                    // marker, the layer, any other layer drawn from the same source, queued
                    // additions of that source, and the source itself. This lets the new circle
                    // reuse the same ids.
                    mapController.removeMarker(mapSettings.fishingPlaceMarkerId)
                    val layerId = mapSettings.fishingPlaceLayerId
                    val webView = mapController.mapView.view
                    webView.removeLayer(layerId)
                    val sourceId = mapSettings.fishingPlaceSourceId
                    val layers = webView.layers
                    // Ids are copied into new lists before removal, so removeLayer never runs
                    // while layers itself is being iterated.
                    layers.filter { it.sourceId == sourceId }.map { it.id }.forEach {
                        webView.removeLayer(it)
                    }
                    // Drops queued additions of this source that have not reached the map yet,
                    // then queues a script that removes the source from the map.
                    webView.pendingSources.removeAll(IdMatcher(sourceId, 2))
                    webView.enqueue(
                        ScriptCommand("controller.removeSource('$sourceId');", CommandReducer(1), null),
                    )
                    val latitude = call.argument("latitude") as Double?
                    val longitude = call.argument("longitude") as Double?
                    val location = LatLng(latitude, longitude)
                    mapController.addMarker(
                        Marker(
                            mapSettings.fishingPlaceMarkerId,
                            location,
                            MarkerIcon(6, 1),
                            LocationMarkerType(),
                        ),
                    )
                    // The circle's radius and fill colour come from the plugin settings, and its
                    // centre uses the same coordinates as the marker.
                    webView.addSource(
                        CircleSource(
                            sourceId,
                            LatLng(latitude, longitude),
                            mapSettings.fishingPlaceRadius,
                        ),
                        SourceAddingFunction(webView, 1),
                    )
                    val layer =
                        Layer(
                            1,
                            layerId,
                            sourceId,
                            LayerStyle(
                                FillColor(mapSettings.fishingPlaceColor),
                                FillOpacity(),
                            ),
                        )
                    // Recording the layer in layers is what lets the next call find it by source
                    // id and remove it.
                    layers.add(layer)
                    webView.addLayer(layer)
                    val center =
                        LatLng(
                            call.argument("latitude") as Double?,
                            call.argument("longitude") as Double?,
                        )
                    MapController.moveCamera(mapController, center)
                    mapController.zoomTo(7.0f)
                    result.success(true)
                }

                "showLocation" -> {
                    val location =
                        LatLng(
                            call.argument("latitude") as Double?,
                            call.argument("longitude") as Double?,
                        )
                    // Same marker replacement as flyToLocation, but the camera stays where it is.
                    mapController.removeMarker(mapSettings.locationMarkerId)
                    mapController.addMarker(
                        Marker(
                            mapSettings.locationMarkerId,
                            location,
                            MarkerIcon(2, 1),
                            LocationMarkerType(),
                        ),
                    )
                    result.success(true)
                }

                "showTargetBitePlaceLocation" -> {
                    // Only the target marker is replaced; other markers stay on the map.
                    mapController.removeMarker(mapSettings.targetBitePlaceMarkerId)
                    val location =
                        LatLng(
                            call.argument("latitude") as Double?,
                            call.argument("longitude") as Double?,
                        )
                    mapController.addMarker(
                        Marker(
                            mapSettings.targetBitePlaceMarkerId,
                            location,
                            MarkerIcon(6, 1),
                            BitePlaceMarkerType,
                        ),
                    )
                    result.success(true)
                }

                "showNearestBitePlaceLocations" -> {
                    // All markers are cleared first, even when bitePlaces turns out to be null; in
                    // that case the call only logs and still reports success.
                    mapController.clearMarkers()
                    val markers = mutableListOf<Marker>()
                    val bitePlaces = call.argument("bitePlaces") as List<HashMap<String, Any?>>?
                    val latitude = call.argument("latitude") as Double?
                    val longitude = call.argument("longitude") as Double?
                    val fishInfo = mutableMapOf<String, String>()
                    if (bitePlaces != null) {
                        // Each place must hold Double values under place_latitude and
                        // place_longitude, or the casts throw. Marker ids are the prefix plus the
                        // index, so with prefix "near", two places become "near-0" and "near-1".
                        bitePlaces.forEachIndexed { index, place ->
                            val markerGeoPoint =
                                LatLng(
                                    place["place_latitude"] as Double,
                                    place["place_longitude"] as Double,
                                )
                            val markerId = "${mapSettings.nearestBitePlaceMarkerPrefix}-$index"
                            val markerIcon = MarkerIcon(1, 1)
                            val marker =
                                Marker(
                                    markerId,
                                    markerGeoPoint,
                                    markerIcon,
                                    BitePlaceMarkerType,
                                )
                            markers.add(marker)
                            // Maps each marker id to its fish name, using "Не задано" when
                            // fish_name is missing or null; a non-string value fails the cast.
                            fishInfo[markerId] = (place["fish_name"] ?: "Не задано") as String
                        }
                        // These markers are mapped and added straight to the web view, not through
                        // mapController.addMarker as in the other branches.
                        val mapMarkers = markers.map { MarkerMapper.toMapMarker(it) }
                        val webView = mapController.mapView.view
                        mapMarkers.forEach {
                            webView.addMarker(it)
                        }
                        // The listener gets the whole id-to-fish map, so one listener covers every
                        // marker added here.
                        mapController.mapView.view.setOnMarkerClickListener(
                            ListenerAdapter(2, NearestPlacePopupProvider(fishInfo, mapController)),
                        )
                        val center =
                            LatLng(
                                call.argument("latitude") as Double?,
                                call.argument("longitude") as Double?,
                            )
                        MapController.moveCamera(mapController, center)
                        mapController.zoomTo(12.0f)
                    } else {
                        Log.i("setNearestBitePlaces", "NULL")
                    }
                    result.success(true)
                }

                "showSelectedBitePlaceLocation" -> {
                    // Every other marker is cleared, so only the selected place remains on the
                    // map.
                    mapController.clearMarkers()
                    val location =
                        LatLng(
                            call.argument("latitude") as Double?,
                            call.argument("longitude") as Double?,
                        )
                    val marker =
                        Marker(
                            mapSettings.selectedBitePlaceMarkerId,
                            location,
                            MarkerIcon(1, 1),
                            BitePlaceMarkerType,
                        )
                    // The popup provider keeps this marker and this call, so a tap shows this
                    // call's fish argument. The listener is installed before the marker is added.
                    mapController.mapView.view.setOnMarkerClickListener(
                        ListenerAdapter(2, FishingPopupProvider(marker, mapController, call)),
                    )
                    mapController.addMarker(marker)
                    val center =
                        LatLng(
                            call.argument("latitude") as Double?,
                            call.argument("longitude") as Double?,
                        )
                    MapController.moveCamera(mapController, center)
                    mapController.zoomTo(15.0f)
                    result.success(true)
                }

                else -> result.notImplemented()
            }
        } else {
            result.notImplemented()
        }
    }

    /**
     * Serves ActivationBarrierCallback by passing both held values to xe.a.
     */
    override fun onWaitFinished() {
        xe.a(first as xe, second as x9)
    }
}
