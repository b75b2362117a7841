package app.config

/** Parser configuration as a context hands it out. */
interface Config
