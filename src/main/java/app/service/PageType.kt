package app.service

/**
 * The plugin service that names the view classes to look for on a page of another app; the page
 * parsers merge them with their own.
 */
interface PageType {
    /** The pages whose view classes the plugin can name. */
    enum class Kind { REDBOOK, WXMESSAGE, WXTITLE }

    /** The view class names for the page, or null or empty when the plugin names none. */
    fun getViewIdClassSet(kind: Kind): MutableSet<String>?
}
