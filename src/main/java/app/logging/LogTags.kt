package app.logging

import app.util2.LogUtil2

/** The keyboard's log tags. */
object LogTags {
    /** The tag under which the keyboard logs name ("VivoIME-" and the name). */
    @JvmStatic
    fun format(name: String): String = LogUtil2.buildTag(name)
}
