/*
 * Answers a marker tap with an HTML popup that names the fish, but only for the one marker it was
 * built with. The fish name is read from the method call that placed that marker.
 */
package flutter.bridge

import android.text.TextUtils
import controller.MapController
import io.flutter.plugin.common.MethodCall
import marker.Marker
import model.LatLng

/** Shows the catch popup when the selected bite place marker is tapped. */
class FishingPopupProvider(
    val mapMarker: Marker,
    val mapController: MapController,
    val call: MethodCall,
) : (String, LatLng) -> Unit {
    override fun invoke(
        id: String,
        location: LatLng,
    ) {
        if (id == mapMarker.id) {
            val content =
                buildString {
                    append("<p><b>")
                    append("Точка ловли")
                    append("</b></p>")
                    append("<p>")
                    // The fish argument is HTML-escaped, so a name such as "Щука & окунь" shows as
                    // plain text ("&amp;" in the markup) instead of being read as markup.
                    append("Рыба: " + TextUtils.htmlEncode((call.argument("fish") as String?).toString()))
                    append("</p>")
                }
            mapController.showPopup(id, content)
        }
    }
}
