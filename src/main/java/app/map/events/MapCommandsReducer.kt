package app.map.events

/** Created once per map web view before its first command is queued. */
class MapCommandsReducer
