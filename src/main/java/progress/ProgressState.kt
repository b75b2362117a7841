package progress

/** A state of progress; a higher level is further on. */
sealed class ProgressState(val level: Int)

object Idle : ProgressState(0)

class Stopped(level: Int) : ProgressState(level)

class InProgress(level: Int) : ProgressState(level)

object Completed : ProgressState(Int.MAX_VALUE)
