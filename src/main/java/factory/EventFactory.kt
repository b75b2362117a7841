package factory

/** Event factory handed to a map web view when it is built. */
class EventFactory
