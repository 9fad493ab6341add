package app.util2

/** Whether the tool box may show the skin entry: -1 not checked yet, 1 yes, 0 no. */
object PipStateHolder {
    @JvmField
    var state = -1
}
