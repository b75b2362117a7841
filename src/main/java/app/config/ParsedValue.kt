package app.config

/** A value an ObjectParser builds from JSON. */
interface ParsedValue
