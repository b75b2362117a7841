package mapdata

import model.LatLng

/** A map source. The map view handles exactly these two kinds. */
sealed class Source(val id: String)

/** A GeoJSON source given as UTF-8 bytes. */
class RawSource(id: String, val data: ByteArray) : Source(id)

/** A circle of the given radius around center; the page computes its polygon. */
class CircleSource(id: String, val center: LatLng, val radius: Double) : Source(id)
