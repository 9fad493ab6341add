package app.support

/**
 * One step of the path from a settings page up to the system settings, as the settings search
 * shows it: the page's title and class, and its parent's.
 */
class CheckAudioTask {
    var title: String? = null
    var className: String? = null
    var parentTitle: String? = null
    var parentClassName: String? = null
}
