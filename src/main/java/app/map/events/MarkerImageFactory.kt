/*
 * Builds a MarkerImage for one marker id and location. It picks a drawable resource from the image
 * kind, loads it through an ImageView created with the map engine's context, and reports the
 * bitmap's size in density-independent units.
 */
package app.map.events

import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import app.map.markers.MarkerImage
import app.map.model.MapPoint

class MarkerImageFactory(
    private val map: MapWebViewImpl,
    private val imageKind: Int,
    private val id: String,
    private val location: MapPoint
) : () -> MarkerImage {
    override fun invoke(): MarkerImage {
        return with(map.engine){
            // image kinds are numbered from 1
            val id = when(imageKind){
                1 -> R.drawable.android
                2 -> {
                    R.drawable.antartica
                }
                4 -> R.drawable.graph
                3 -> R.drawable.barcode
                6 -> R.drawable.mountain
                5 -> R.drawable.camera
                7 -> R.drawable.continents
                else -> {
                    throw  NoWhenBranchMatchedException()
                }
            }
            // The context reference must still hold a context here, otherwise the `!!` throws.
            val img = ImageView(contextReference.get()!!).apply {
                setImageResource(id)
            }
            val drawable = img.drawable
            // The cast requires the resource to load as a BitmapDrawable; any other drawable type
            // throws ClassCastException.
            val bitmap = (drawable as BitmapDrawable).bitmap

                MarkerImage(
                id = this@MarkerImageFactory.id,
                width = (bitmap.width / Resources.getSystem().displayMetrics.density).toInt(),
                height = (bitmap.height / Resources.getSystem().displayMetrics.density).toInt(),
                image = bitmap,
                location = location
            )
        }

    }
}
