package render

/** Renderer handed to a map web view when it is built. */
class MapRenderer
