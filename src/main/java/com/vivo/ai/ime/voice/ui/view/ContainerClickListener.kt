/*
 * Runs a clear action on a container view chosen by the type code. Type 0 casts the container to
 * VoiceMainKeyboardContainer and clears its search panel through the controller. Any other type
 * casts it to FaceSearchView and applies the "Face_Search_Clear" style and effect.
 */
package com.vivo.ai.ime.voice.ui.view

import android.view.ViewGroup

import com.vivo.ai.ime.emoji.face.searchbar.FaceSearchView

import app.util2.ViewUtils
import ime.background.BaseSkinStyleAdapter
import animation.AnimationAttributeBuilder

class ContainerClickListener(private val container: ViewGroup, private val type: Int) : ViewUtils.ActionListener {
    override fun onAction() {
        when (type) {
            // If the container does not match the cast for its type, a ClassCastException is
            // thrown.
            0 -> {
                (container as VoiceMainKeyboardContainer).controller.clearSearchPanel()
            }

            else -> {
                with(container as FaceSearchView) {
                    // The !! throws if BaseSkinStyleAdapter has no instance.
                    val animationContext = BaseSkinStyleAdapter.getInstance()!!.createForContext(context)
                    val builder = AnimationAttributeBuilder("Face_Search_Clear", animationContext)
                    builder.applyStyle()
                    builder.applyEffect()
                }
            }
        }
    }
}
