package flutter.bridge

import android.text.TextUtils
import controller.MapController
import model.LatLng

/** Shows the catch popup when one of the nearest bite place markers is tapped. */
class NearestPlacePopupProvider(
    val fishInfo: MutableMap<String, String>,
    val mapController: MapController,
) : (String, LatLng) -> Unit {
    override fun invoke(
        id: String,
        location: LatLng,
    ) {
        // Taps on markers other than the nearest bite places are ignored.
        val fish = fishInfo[id] ?: return
        mapController.showPopup(id, "<p><b>Точка ловли</b></p><p>Рыба: " + TextUtils.htmlEncode(fish) + "</p>")
    }
}
