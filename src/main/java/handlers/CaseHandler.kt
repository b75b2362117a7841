package handlers

/** Handles one numbered case; Defaults shares one instance. */
class CaseHandler(case: Int)
