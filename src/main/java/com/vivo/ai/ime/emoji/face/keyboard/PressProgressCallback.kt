package com.vivo.ai.ime.emoji.face.keyboard

import animation.Observers
import app.callbacks.ShaderUniformSetter
import com.vivo.systemlighteffect.edgelight.outergrow.ShutterButtonOuterGlowEffect

/**
 * The shutter glow's press (its 1006 animation): as the press goes on, the glow's alpha falls by
 * alphaSpeed per unit of progress, never below half, and the flow's alpha with it; the release
 * (1007) raises them again. [last] holds the progress applied so far, reset when the press starts.
 */
class PressProgressCallback(
    private val effect: ShutterButtonOuterGlowEffect,
    private val last: FloatArray
) : Observers.ProgressListener {
    override fun onAnimationProgress(progress: Float) {
        effect.alphaProgress = Math.max(0.5f, effect.alphaProgress - (progress - last[0]) * effect.alphaSpeed)
        last[0] = progress
        effect.glowRenderer?.paint?.alpha = (effect.maxAlpha * effect.alphaProgress * 255.0f).toInt()
        ShaderUniformSetter.setFlowAlpha(effect.flowShader, effect.alphaProgress * effect.flowAlphaFactor)
    }
}
