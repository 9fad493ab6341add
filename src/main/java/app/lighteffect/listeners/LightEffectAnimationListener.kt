/*
 * Applies frame-by-frame light effect updates and handles the end and search-result callbacks,
 * casting target and delegate according to kind and the callback invoked. For kind 0, delegate is
 * a FloatArray holding the previous progress, so each frame applies only the change; other kinds
 * compute every value directly from progress. onEnd finishes a diffusion and passes the end on
 * through delegate, and onSearchResult hands the result to the UI thread.
 */
package app.lighteffect.listeners

import android.graphics.BlurMaskFilter
import animation.Observers
import app.dispatch.DispatchTask
import app.meme.MemeResultCallback
import com.vivo.ai.ime.emoji.face.searchbar.FaceSearchResultView
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect
import com.vivo.systemlighteffect.image.ImageLoadingEffect
import com.vivo.systemlighteffect.panellight.ShutterButtonSurfaceLightEffect
import facemodel.FaceSearchModel
import facesearch.FspInfo
import render.EffectRenderer

/**
 * kind chooses the progress branch: 0 is the shutter diffusion, and any other value is the image
 * loading effect. The types of target and delegate must match that branch and the callback used,
 * or the casts throw ClassCastException.
 */
class LightEffectAnimationListener(val kind: Int, val target: Any?, val delegate: Any?)
    : Observers.ProgressListener, Observers.EndListener, MemeResultCallback {

    // MeMe搜索结果，更新主线程ui控件
    override fun onSearchResult(result: FaceSearchModel?) {
        target as FaceSearchResultView
        val fspInfo = delegate as FspInfo
        fspInfo.toString()
        result.toString()
        // The task is posted to the recycler view, so it runs on the UI thread rather than on the
        // thread delivering the result.
        val emptyFaceResultViewRunnable = DispatchTask(15, result, target)
        target.let {
            it.recyclerView.post(emptyFaceResultViewRunnable)
        }
    }

    override fun onAnimationProgress(progress: Float) {
        when (kind) {
            0 -> {
                target as ShutterButtonSurfaceLightEffect
                val nfloat = delegate as FloatArray
                // a = a + (b - last) * k
                val newOffset = Math.min(0.0f, target.diffusionOffset + (progress - nfloat[0]) * 15.0f)
                nfloat[0] = progress
                target.setDiffusionOffset(newOffset)
            }
            else -> {
                target as ImageLoadingEffect
                val initialX = target.initialOffsetX
                val remaining = 1.0f - progress
                // 偏移量随动画进度逐渐变为0
                val y = target.initialOffsetY * remaining
                (delegate as EffectRenderer.RectRenderer).run {
                    offsetX = initialX * remaining
                    offsetY = y
                }
                // 模糊半径随动画进度逐渐减小
                val blurMaskFilter = BlurMaskFilter((1.1f - progress) * 30.0f, BlurMaskFilter.Blur.NORMAL)
                (delegate as EffectRenderer.RectRenderer).paint.run {
                    // The stroke width ends at 25 when progress reaches 1.
                    maskFilter = blurMaskFilter
                    // 画笔粗细：最初50，随动画进度逐渐递减
                    strokeWidth = (1.0f - progress * 0.5f) * 50.0f
                }
            }
        }
    }

    // 扩散动画结束：重置状态后通知下一个结束监听
    override fun onEnd() {
        val baseSurfaceLightEffect = target as BaseSurfaceLightEffect
        kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools.logInfo(
            "BaseSurfaceLightEffect",
            "diffusion in animation end; id:${baseSurfaceLightEffect.id}"
        )
        baseSurfaceLightEffect.isDiffusing = false
        // Lowers the render thread to 30 frames per second once the diffusion stops.
        baseSurfaceLightEffect.surfaceController.renderThread.setFrameRate(30)
        (delegate as Observers.EndListener?)?.onEnd()
    }
}
