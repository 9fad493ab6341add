/*
 * One object serving three callback roles, with target and args cast anew in each. Tab setup reads
 * a FaceCategory list and the container, and the menu animation end reads an EasyPicker and its
 * menu. Glow updates read the effect and a float array whose first slot holds the last value seen.
 * Calling a method on an object built for another role throws ClassCastException at the cast.
 */
package com.vivo.ai.ime.emoji.face.keyboard

import com.vivo.ai.ime.emoji.face.view.FaceKeyboardContainer
import app.util2.ViewUtils
import com.vivo.ai.ime.commonphrase.CommonPhraseActionListener as AdapterItemClickListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.vivo.ai.ime.emoji.face.keyboard.model.FaceCategory
import com.vivo.ai.ime.upgrade.ProgressDialogCallback
import com.vivo.penengine.easypicker.EasyPicker
import com.vivo.penengine.easypicker.helper.AnimationHelper
import com.vivo.penengine.easypicker.menu.BaseMenu
import com.vivo.systemlighteffect.edgelight.outergrow.ShutterButtonOuterGlowEffect
import lighteffect.GlowAnimator
import app.callbacks.ShaderUniformSetter

class FaceTabConfigurator(
    private val target: Any,
    private val args: Any
) : TabLayoutMediator.TabConfigurationStrategy, ProgressDialogCallback, AnimationHelper.OnAnimationEndListener, GlowAnimator.UpdateListener {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val entryList = target as List<*>
        val container = args as FaceKeyboardContainer
        // Positions at or past the list size leave the tab unconfigured; the tab view starts
        // selected when its position equals selectedBottomTab.
        if (position < entryList.size) {
            val view = FaceBottomTabView(container.context, entryList[position] as FaceCategory, position == container.selectedBottomTab)
            ViewUtils.setOnClickCallback(tab.view, AdapterItemClickListener(0), null, null)
            tab.setCustomView(view)
            tab.contentDescription = (entryList[position] as FaceCategory).name
            tab.view.background = null
        }
    }

    override fun onAnimationEnd() {
        EasyPicker.handleMenuAnimationEnd(target as EasyPicker, args as BaseMenu)
    }

    override fun onUpdate(f: Float) {
        (target as ShutterButtonOuterGlowEffect).let { p ->
            val angle = args as FloatArray
            p.glowScale = Math.max(0f, p.glowScale - (f - angle[0]) * 0.0f)
            // Each update fades by the change since the last f, with a floor of 0.5: with
            // glowAlpha 1 and alphaDecayRate 0.5, f moving from 0.2 to 0.6 gives 0.8.
            p.glowAlpha = Math.max(0.5f, p.glowAlpha - (f - angle[0]) * p.alphaDecayRate)
            angle[0] = f
            val layer = p.glowLayer
            layer.setScale(p.glowScale)
            val c0 = p.glowAlpha
            // Paint alpha maps onto 0..255, so baseAlpha 1 and glowAlpha 0.8 give 204.
            layer.paint.setAlpha((p.baseAlpha * c0 * 255.0f).toInt())
            ShaderUniformSetter.setFlowAlpha(p.flowShader, c0 * p.maxFlowAlpha)
        }
    }
}
