package marker

import app.map.model.MapPoint

/** A bite-place pin: its 32 dp image stands on the point, its bottom centre there. */
object BitePlaceMarkerType : MapPoint(0, -16)
