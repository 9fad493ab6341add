package analytics.report

/** Whether the commit state is reported with the next commit: 1 yes, 0 (the start) no. */
object CommitStateReport {
    @JvmField
    var state = 0
}
