/*
 * A map rectangle given by its southwest and northeast corners.
 */
package model

data class LatLngBounds(val southwest: LatLng, val northeast: LatLng)
