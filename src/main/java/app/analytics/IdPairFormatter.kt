/*
 * Formats a meme item as its group id and item id joined by a hyphen.
 */
package app.analytics

import app.meme.AIMemeItem

object IdPairFormatter : (AIMemeItem) -> CharSequence {
    override fun invoke(it: AIMemeItem): CharSequence = "${it.groupId}-${it.itemId}"
}
