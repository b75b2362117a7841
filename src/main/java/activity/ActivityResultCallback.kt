package activity

/** Receives the result of an activity started for a registered key. */
fun interface ActivityResultCallback {
    fun onActivityResult(result: ActivityResult)
}
