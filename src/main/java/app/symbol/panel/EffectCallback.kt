/*
 * A single callback class whose behaviour depends on the runtime type of target. It can act as an
 * animation-detach hook, a lock-button label source, a warping-grid resize handler or a per-frame
 * effect driver. Each method casts target to the type it needs, so an instance only works through
 * the interface that matches the object it was built with. Otherwise the cast throws
 * ClassCastException. In onFrame, kind picks which effect type is expected.
 */
package app.symbol.panel

import app.lighteffect2.ShaderUniforms
import app.lighteffect2.ShaderUniformsC
import app.view.binding.AnimationManager
import app.view.binding.Attachable
import com.vivo.ai.ime.symbol.view.SymbolKeyboardContainer
import com.vivo.ai.ime.ui.R
import com.vivo.systemlighteffect.edgelight.outergrow.TrailFlowOuterGrowEffect
import com.vivo.systemlighteffect.globallight.GlobalLightWithWarpingCanvasEffect
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect
import com.vivo.systemlighteffect.meshgradient.v2.TrailInnerStrokeEffect
import app.view.target.BindingTarget
import render.EffectRenderer
import animation.Observers
import touch.callback.TextSource
import kotlin.math.max
import kotlin.math.min

class EffectCallback : Observers.Observer, Attachable, TextSource, EffectRenderer.FrameListener {
    @JvmField
    val kind: Int

    @JvmField
    val target: Any?

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    override fun attach(binding: BindingTarget) {
        (target as AnimationManager).removeAnimation(binding)
    }

    override fun getLabel(): String {
        val container = target as SymbolKeyboardContainer
        val lock = container.lockButton!!
        // The label names the action the button would perform: when lock is selected it describes
        // unlocking.
        return if (lock.isMySelected) {
            container.context.getString(R.string.desc_symbol_unlock)
        } else {
            container.context.getString(R.string.desc_symbol_lock)
        }
    }

    override fun onResize(width: Int, height: Int) {
        val warpingEffect = (target as GlobalLightWithWarpingCanvasEffect).warpingEffect
        // Resets the grid origin to the top-left and stretches the grid to the new surface size.
        warpingEffect.originX = 0f
        warpingEffect.originY = 0f
        warpingEffect.gridWidth = width.toFloat()
        warpingEffect.gridHeight = height.toFloat()
    }

    // Advances or decays the effect's progress by the elapsed frame time.
    override fun onFrame(frameDurationMillis: Int) {
        // Kind 0 grows progress, kind 4 decays strength and time, and any other kind shrinks
        // scale.
        when (kind) {
            0 -> {
                val effect = target as TrailFlowOuterGrowEffect
                // Progress rises by frame time over 500 and is capped at 1, so it fills after 500
                // ms of frames; a 16 ms frame adds 0.032.
                effect.progress = min(1f, frameDurationMillis / 500f + effect.progress)

                val progress = effect.progress
                // The clamped progress drives both the curve alpha and the highlight offset, and
                // then the effect is invalidated to redraw.
                ShaderUniforms.setAlpha(effect.curveShader, progress)

                ShaderUniformsC.setHighlightHeightOffset(effect.highlightShader, effect.progress)

                effect.invalidateEffect()
            }

            4 -> {
                val effect = target as BorderHighLightEffect
                // strength falls by strengthRate per second and time by 1 per second, both clamped
                // at 0. A 100 ms frame with strengthRate = 2 lowers strength by 0.2.
                effect.strength = max(0f, effect.strength - effect.strengthRate * (frameDurationMillis / 1000f))
                effect.time = max(0f, effect.time - frameDurationMillis / 1000f)
                effect.applyStrengthAndTime(effect.strength, effect.time)
            }

            else -> {
                val effect = target as TrailInnerStrokeEffect
                // Scale drops by 1 per second and stops at 0; from 1 it reaches 0 after 1000 ms of
                // frames.
                effect.scale = max(0f, effect.scale - frameDurationMillis / 1000f)
            }
        }
    }
}
