package config

/** Configuration handed to a map web view when it is built. */
class ViewConfig
