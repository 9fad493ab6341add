package ime.japanese2

/** Set once a long-press symbol of a letter key has been committed on the Japanese keyboard. */
object CommitStateHolder {
    @JvmField
    var isCommitted = false
}
