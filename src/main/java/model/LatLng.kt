package model

/** A point on the map. Callers pass values read from Flutter arguments, so either may be null. */
data class LatLng(val latitude: Double?, val longitude: Double?)
