package config

/** Extra parameters passed to one parse call. */
interface ParserParams
