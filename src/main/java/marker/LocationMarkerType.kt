package marker

import app.map.model.MapPoint

/** A location marker: its image is centred on the point. */
class LocationMarkerType : MapPoint(0, 0)
