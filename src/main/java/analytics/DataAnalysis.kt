package analytics

/** The analysis service: switches the event tracker on or off. */
interface DataAnalysis {
    fun enableVcode(open: Boolean)
}
