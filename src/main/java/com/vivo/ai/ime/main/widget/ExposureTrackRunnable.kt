/*
 * Runs when a press starts and, by type code, either dims a drag handle and plays the default
 * sound and vibration, or applies skin animation attributes to an input view. Codes 0 and 1 handle
 * the resize and split-resize drag handles. Codes 2 to 5 style the full pinyin candidate view, the
 * composing bar, the emoticon title bar and a sticker item. Any other code falls through to the
 * symbol adapter. Each branch casts the target unchecked, so type and target must match.
 */
package com.vivo.ai.ime.main.widget

import com.vivo.ai.ime.emoji.face.searchbar.FaceSearchView
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.sticker.rtpicture.view.RTPictureView.PictureAdapter as RTPictureAdapter
import com.vivo.ai.ime.symbol.adapter.SymbolAdapter
import com.vivo.ai.ime.ui.panel.view.candidatebar.FullViewPinyinAdapter
import com.vivo.ai.ime.ui.panel.view.composing.ComposeEditHelper
import ime.background.BaseSkinStyleAdapter
import animation.AnimationAttributeBuilder
import app.util2.ViewUtils

class ExposureTrackRunnable(val type: Int, val target: Any) : ViewUtils.PressStartListener {
    override fun onPressStart() {
        when (type) {
            EXPOSURE_SPLIT -> {
                (target as ResizeView).run {
                    rightDragView.alpha = 0.3f
                    // Feedback is played only after the handle alpha has been lowered.
                    android.support.v4.media.StringErrorHelper.playDefaultSoundAndVibrator(SkinManager.Companion)
                }
            }
            EXP_SPlIT_RESIZE -> {
                (target as SplitResizeView).run {
                    dragView.alpha = 0.3f
                    android.support.v4.media.StringErrorHelper.playDefaultSoundAndVibrator(SkinManager.Companion)
                }
            }
            EXP_FULL_PINYIN -> {
                (target as FullViewPinyinAdapter).run {
                    // BaseSkinStyleAdapter.instance must be set before this press callback fires, or the
                    // !! throws.
                    BaseSkinStyleAdapter.instance!!.createForContext(context).apply {
                        // This branch and the symbol branch use commit(), while the composing,
                        // title bar and sticker branches call applyEffect and applyStyle directly.
                        AnimationAttributeBuilder("Keyboard_Switch_En26", this).commit()
                    }
                }
            }
            EXP_COMPOSING_BAR -> {
                (target as ComposeEditHelper).run {
                    val composeContext = context
                    // A null context skips styling instead of failing; the other branches pass
                    // their context on with no such check.
                    if (composeContext != null) {
                        BaseSkinStyleAdapter.instance!!.createForContext(composeContext).apply {
                            // Here the effect is applied before the style, while the title bar and
                            // sticker branches use the reverse order.
                            AnimationAttributeBuilder("Composing_Text", this).apply {
                                applyEffect()
                                applyStyle()
                            }
                        }
                    }
                }
            }
            EXP_EMOTICON_TITLEBAR -> {
                (target as FaceSearchView).run {
                    BaseSkinStyleAdapter.instance!!.createForContext(context).apply {
                        AnimationAttributeBuilder("Title_Bar_Title", this).apply {
                            applyStyle()
                            applyEffect()
                        }
                    }
                }
            }

            EXP_STICKER_LORLALIO_ITEM -> {
                (target as RTPictureAdapter.Holder).run {
                    // Only this branch builds the skin context from a view, the holder's item
                    // view, instead of from a Context.
                    BaseSkinStyleAdapter.instance!!.createForView(itemView).apply {
                        AnimationAttributeBuilder("Sticker_LorlaLio_Item", this).apply {
                            applyStyle()
                            applyEffect()
                        }
                    }
                }
            }
            else -> {
                (target as SymbolAdapter).run {
                    BaseSkinStyleAdapter.instance!!.createForContext(context).apply {
                        AnimationAttributeBuilder("Symbol_Keyboard_MiddleItemView", this).commit()
                    }
                }
            }
        }
    }


    /**
     * The codes are private, so callers pass the raw numbers 0 to 5; any other number selects the
     * symbol branch.
     */
    companion object {
        private const val EXPOSURE_SPLIT = 0
        private const val EXP_SPlIT_RESIZE = 1
        private const val EXP_FULL_PINYIN = 2
        private const val EXP_COMPOSING_BAR = 3
        private const val EXP_EMOTICON_TITLEBAR = 4
        private const val EXP_STICKER_LORLALIO_ITEM = 5
    }
}
