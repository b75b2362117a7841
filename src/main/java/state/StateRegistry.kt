package state

/** The registry of states that Defaults shares. */
class StateRegistry
