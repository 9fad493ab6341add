/*
 * A single-method predicate that decides whether the tag at the parser's current position is
 * accepted.
 */
package ime.background

import android.content.res.XmlResourceParser

interface XmlTagFilter {
    fun accept(parser: XmlResourceParser): Boolean
}
