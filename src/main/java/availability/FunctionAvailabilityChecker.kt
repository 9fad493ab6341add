package availability

/**
 * Asks whether a function is available; when the answer is any code but "200", the check is
 * logged under [tag] and [onUnsupported] runs.
 */
class FunctionAvailabilityChecker(@JvmField val tag: String, @JvmField val onUnsupported: Runnable?) {

    /** Receives the answer's code for [checker]. */
    class AvailabilityCallback(@JvmField val checker: FunctionAvailabilityChecker)
}
