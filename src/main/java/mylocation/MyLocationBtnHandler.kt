package mylocation

/**
 * Reacts to presses of the my-location button: a press turns tracking in [mode] on (1 show once,
 * 2 follow, 3 follow with bearing), the next press turns it off.
 */
class MyLocationBtnHandler {
    var mode = 2
    var tracking = 0

    fun onMyLocationBtnEvent(event: Any?) {
        tracking = if (tracking == 0) mode else 0
    }
}
