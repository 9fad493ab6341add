/*
 * Supplies a function object that builds a new PlayDefaultItem on each call.
 */
package com.vivo.ai.ime.ui.panel

import play.PlayDefaultItem

class PlayDefaultTask {

    object DefaultFactory : () -> PlayDefaultItem {
        override fun invoke(): PlayDefaultItem {
            return PlayDefaultItem()
        }
    }
}
