package debug

object DebugChecks {
    @JvmField
    var level: Int = 0
}
