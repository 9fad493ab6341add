package utils

/** Names that the permission explain dialog reads. */
object ExplainConstants {
    /** The permission controller's meta-data key that says it shows the reasons itself. */
    const val metadata = "vivo.support.show.permission.reason"
}
