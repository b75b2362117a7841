package controller

import app.map.events.CommandReducer
import app.map.events.ScriptCommand
import marker.Marker
import model.LatLng
import org.json.JSONObject
import ru.rustore.geo.views.MapView

/** The handle map-ready listeners get: each call queues one controller script on the map. */
class MapController(val mapView: MapView) {
    private fun run(script: String) = mapView.view.enqueue(ScriptCommand(script, CommandReducer(1)))

    fun addMarker(marker: Marker) = mapView.view.addMarker(marker)

    fun removeMarker(id: String) = run("controller.removeMarker('$id');")

    fun clearMarkers() = run("controller.clearMarkers();")

    fun zoomTo(zoom: Float) = run("controller.zoomTo($zoom);")

    /** [html] is passed as a JavaScript string literal. */
    fun showPopup(id: String, html: String) = run("controller.showPopup('$id', ${JSONObject.quote(html)});")

    companion object {
        fun moveCamera(controller: MapController, target: LatLng) =
            controller.run("controller.moveCamera([${target.longitude}, ${target.latitude}]);")
    }
}
