package activity

/** Receives the result of an activity started for a registered key. */
interface ActivityResultCallback
