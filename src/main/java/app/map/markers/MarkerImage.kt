package app.map.markers

import android.graphics.Bitmap
import app.map.model.MapPoint

/** A marker's image, its size in dp, and in location the style that places it. */
data class MarkerImage(val id: String, val width: Int, val height: Int, val image: Bitmap, val location: MapPoint)
