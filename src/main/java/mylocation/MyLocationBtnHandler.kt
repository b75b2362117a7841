package mylocation

/**
 * Listens for presses of the my-location button. [mode] is what a press starts: 1 show once,
 * 2 follow, 3 follow with bearing. Nothing here posts presses to its bus.
 */
class MyLocationBtnHandler {
    var mode = 2

    fun onMyLocationBtnEvent(event: Any?) {
    }
}
