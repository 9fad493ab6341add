package app.view.binding

import com.vivo.systemlighteffect.globallight.GlobalLightCanvasEffect
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect
import com.vivo.systemlighteffect.meshgradient.v2.TrailInnerStrokeEffect
import app.lighteffect2.ShaderUniformsC
import animation.Observers
import app.view.target.BindingTarget
import touch.callback.TextSource

/**
 * 多用途回调适配器
 *
 * 按所持对象的实际类型分派各接口回调：
 *
 * - [attach]：交由 [AnimationManager] 处理绑定目标
 * - [getLabel]：返回所持的标签文本
 * - [updateProgress]：推进 [BorderHighLightEffect] 的进度
 * - [updateTime]：更新 [GlobalLightCanvasEffect] 的时间相关参数
 * - [onEnd]：将 [TrailInnerStrokeEffect] 的进度置满
 *
 * @property target 所持对象，类型取决于所用的回调
 */
class ViewBindingAdapter(@JvmField val target: Any?) : Attachable, TextSource, Observers.ProgressListener, Observers.TimeListener, Observers.EndListener {

    /**
     * 执行绑定
     *
     * @param override 绑定目标
     */
    override fun attach(override: BindingTarget) {
        ((target as AnimationManager).removeAnimation(override))
    }

    /**
     * 获取绑定标签
     *
     * @return String 标签文本
     */
    override fun getLabel(): String = (target as String?)!!

    /**
     * 更新进度
     *
     * @param progress 进度值
     */
    override fun updateProgress(progress: Int) {
        // The adapter must hold a BorderHighLightEffect for this callback: null throws
        // NullPointerException and any other type throws ClassCastException.
        val borderHighLightEffect: BorderHighLightEffect = (target as BorderHighLightEffect?)!!
        // A progress of 350 is a full step of 1.0. For example, 35 gives 0.1, which moves time from
        // 0.95 to the 1.0 cap.
        val step = progress / 350.0f
        // strength advances strengthRate times as fast as time. Both are capped at 1.0f, so repeated calls saturate
        // instead of overshooting.
        borderHighLightEffect.strength = Math.min(1.0f, borderHighLightEffect.strengthRate * step + borderHighLightEffect.strength)
        borderHighLightEffect.time = Math.min(1.0f, borderHighLightEffect.time + step)
        borderHighLightEffect.applyStrengthAndTime(borderHighLightEffect.strength, borderHighLightEffect.time)
    }

    /**
     * 更新时间
     *
     * @param time 时间值
     */
    override fun updateTime(time: Float) {
        val globalLightCanvasEffect: GlobalLightCanvasEffect = (target as GlobalLightCanvasEffect?)!!
        ShaderUniformsC.setTime(globalLightCanvasEffect.runtimeShader, time * 6000000.0f)
        globalLightCanvasEffect.offsetX += 4.0f * (globalLightCanvasEffect.baseScale * 0.0f) * (time - globalLightCanvasEffect.lastTime) * 6000000.0f / 1000.0f / 5.0f
        globalLightCanvasEffect.warpAmount += 3.0f * (globalLightCanvasEffect.baseScale * 0.0f) * (time - globalLightCanvasEffect.lastTime) * 6000000.0f / 1000.0f / 5.0f
        // Storing this time makes the next call's delta relative to this call.
        globalLightCanvasEffect.lastTime = time
    }

    /**
     * 结束回调：将进度置满
     */
    override fun onEnd() {
        (target as TrailInnerStrokeEffect?)!!.onProgress(1.0f)
    }
}
