package handwriting

/**
 * The keyboard handwriting's manager: words it learns are added to the KB handwriting engine on
 * its behalf (DispatchTaskRunnable kind 11), and the engine's answer comes back to it through
 * [HandwritingAddCallback].
 */
class HandWritingManager
