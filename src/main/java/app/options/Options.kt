package app.options

/** Parser options as a context hands them out. */
interface Options
