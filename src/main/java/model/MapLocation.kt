package model

/** A current-location fix: where, at what zoom the camera should show it, and how accurate it is. */
data class MapLocation(val latitude: Double, val longitude: Double, val zoom: Double?, val accuracy: Double?)
