package mapsdk

/** Marks the view that owns a map's [DepsContainer]. */
interface MapHost
