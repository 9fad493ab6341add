/*
 * Builds the map that links candidate-panel view ids to their spoken accessibility descriptions.
 * Each key is a view id and each value lists one or two strings, read from the view's context each
 * time the map is built. Which set is built depends on the view's mode at the moment of the call.
 * Both sets share the same delete, paging and back entries and differ only in the strings for the
 * switch button.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.ui.R

/**
 * The supplier holds the view itself rather than a copy of its mode, so each call reflects the
 * view's current mode and locale strings.
 */
class CandidateDescriptionMapSupplier(private val view: CandidateFullView) : () -> Map<Int, List<String>> {
/**
 * Mode 1 gives the switch button the two wubi/pinyin descriptions; any other mode value falls
 * through to the full/single pair.
 */
override fun invoke() = if (view.mode == 1) {
            // The paging buttons carry two strings each, one plain and one for the disabled state,
            // while delete and back carry only one.
            mapOf(
                R.id.btn_delete to listOf(view.context.getString(R.string.desc_panel_delete_focus)),
                R.id.btn_switch to listOf(
                    view.context.getString(R.string.desc_wubi_to_pinyin),
                    view.context.getString(R.string.desc_pinyin_to_wubi)
                ),
                R.id.btn_previous_page to listOf(
                    view.context.getString(R.string.desc_page_previous),
                    view.context.getString(R.string.desc_page_previous_disable)
                ),
                R.id.btn_next_page to listOf(
                    view.context.getString(R.string.desc_page_forward),
                    view.context.getString(R.string.desc_page_forward_disable)
                ),
                R.id.back_layout to listOf(view.context.getString(R.string.back)),
            )
        } else {
            // This branch is identical to the mode 1 branch except for the btn_switch
            // descriptions.
            mapOf(
                R.id.btn_delete to listOf(view.context.getString(R.string.desc_panel_delete_focus)),
                R.id.btn_switch to listOf(
                    view.context.getString(R.string.desc_full_to_single),
                    view.context.getString(R.string.desc_single_to_full)
                ),
                R.id.btn_previous_page to listOf(
                    view.context.getString(R.string.desc_page_previous),
                    view.context.getString(R.string.desc_page_previous_disable)
                ),
                R.id.btn_next_page to listOf(
                    view.context.getString(R.string.desc_page_forward),
                    view.context.getString(R.string.desc_page_forward_disable)
                ),
                R.id.back_layout to listOf(view.context.getString(R.string.back)),
            )
        }
}
