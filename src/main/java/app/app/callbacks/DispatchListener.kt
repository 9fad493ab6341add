/*
 * Forwards callbacks from many unrelated listener interfaces to a single target object held as
 * Any. Each override casts target to the class that callback expects, then either changes that
 * object's fields directly or hands the call to a static helper on the target's class. Where one
 * interface serves several kinds of target, type picks the branch (for example 25 in
 * onAnimationUpdate, 26 and 28 in onShapeChanged, 0 and 21 in onSizeChanged, 15 in onSymbolClick),
 * and any other value falls to a default branch. The listener holds no state beyond these two
 * constructor values, so the caller must pair a type with a matching target; a mismatched pair
 * fails with a ClassCastException only when the callback fires.
 */
package app.callbacks

import com.vivo.ai.ime.module.api.ffpm.FfpmRecorder
import android.content.ClipData
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RecordingCanvas
import android.graphics.RuntimeShader
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.WindowManager

import androidx.appcompat.widget.VToolbarInternal
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.core.widget.NestedScrollView

import animation.EffectAnimator

import touch.callback.TextSource

import com.torviria.widget.components.switches.VLoadingMoveBoolButton
import com.torviria.widget.dialog.i_2
import com.vivo.ai.ime.BackupRestoreData
import com.vivo.ai.ime.emoji.face.aicreate.AIMemeManageActivity
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.operation.business_network.multi.CompositeClickListener
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.panel.view.candidatebar.CandidateFullView
import com.vivo.ai.ime.ui.panel.view.stylus.SymbolAdapter
import com.vivo.ai.ime.ui.panel.view.symbolbar.HandWriteSymbolAdapter
import com.vivo.ai.ime.ui.skin.view.activity.BaseAppFragmentActivity
import com.vivo.ai.ime.upgrade.UpgradeClickListener
import com.vivo.ai.ime.vcodeless.PluginAgent
import com.vivo.doodle.engine.entity.Pen
import com.vivo.easytransfer.chunk.ProgressCallBack
import com.vivo.penengine.common.popupwindow.EraseSelectPopupWindow
import com.vivo.penengine.common.popupwindow.LassoSelectPopupWindow
import com.vivo.penengine.common.view.BrushSizeSelectView
import com.vivo.penengine.engine.draw.beautify.BeautifyDialogHelper
import com.vivo.systemlighteffect.ambientlight.AmbientEffectNode
import com.vivo.systemlighteffect.ambientlight.MusicRhythmCardAmbientEffect
import com.vivo.systemlighteffect.base.BaseLightEffect
import com.vivo.systemlighteffect.base.ColorPlateBasedEdgeLightEffect
import com.vivo.systemlighteffect.edgelight.ShutterButtonEdgeLightEffect
import com.vivo.systemlighteffect.edgelight.TrailFlowInnerGlowEffect
import com.vivo.systemlighteffect.edgelight.outergrow.BubbleAmbientLightEffect
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowVibrancyEffect
import com.vivo.systemlighteffect.edgelight.outergrow.FullRandomFlowOuterGrowEffect
import com.vivo.systemlighteffect.edgelight.outergrow.ShutterButtonOuterGlowEffect
import com.vivo.systemlighteffect.meshwarp.MeshWarpingEffect
import com.vivo.systemlighteffect.panellight.KeyboardSurfaceLightEffect
import com.vivo.upgradelibrary.UpgrageModleHelper
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeButtonOnClickListener
import com.vivo.upgradelibrary.vivostyledialog.widget.CompatDialog

import config.DebugConfig

import effects.nodes.CircleNode
import effects.nodes.EffectNode
import effects.nodes.NodeGroup
import effects.nodes.OffsetNode
import effects.nodes.RenderCallback
import effects.nodes.RingNode
import effects.nodes.SizeCallback

import app.handwrite.halfkey.FullHwKeyButtonManager
import app.handwrite.halfkey.HalfHwKeyButtonManager

import ime.model.CoreModelProvider
import hwcore.InstallCallback

import app.handwrite.present.HwBaseInputPresent

import candidate.CandidateWordManager
import ime.present.Present
import ime.present.ImeController

import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools

import com.vivo.ai.ime.util.Logger

import android.graphics.ColorFilter
import com.airbnb.lottie.value.LottieFrameInfo
import com.airbnb.lottie.value.SimpleLottieValueCallback


import musicmesh.MusicMeshEffectNode

import net.NetworkState

import okhttp3.Call
import okhttp3.EventListener

import request.ClearRequest
import engine.result.CoreEngine
import engine.result.EngineRequest
import engine.result.EngineType

import settings.SettingsRouter

import render.EffectRenderer

import shader.RuntimeShaders
import shader.TrailUniforms
import shader.ShaderTypes

import transfer.TransferProgressListener

import app.util2.ToastUtils

/**
 * Shared listener that forwards each callback to [target]; [type] selects the
 * behaviour where one callback serves several targets.
 */
class DispatchListener(val type: Int,val target :Any) : BaseLightEffect.OnShapeChangedListener,
    InputConnectionCompat.OnCommitContentListener, EffectAnimator.ProgressListener, EffectAnimator.EndListener,
    VToolbarInternal.OnMenuItemClickListener, TransferProgressListener, SymbolAdapter.OnItemClickListener,
    OnUpgradeButtonOnClickListener,
    BrushSizeSelectView.onBrushSizeSelectedCallback,
    VLoadingMoveBoolButton.OnCheckedChangeListener, i_2.g_2,
    SimpleLottieValueCallback<ColorFilter>, NestedScrollView.OnScrollChangeListener, InstallCallback, HandWriteSymbolAdapter.OnSymbolClickListener,
    EventListener.Factory, TextSource, EffectAnimator.StartListener, EffectRenderer.SizeChangedListener,
    EffectAnimator.FrameListener, BaseLightEffect.PreDrawListener, Runnable {

    /** Type 5, two seconds after the start: the recorder reports the last run's crash, loaded by then. */
    override fun run() {
        // Any other type makes run a no-op.
        if (type == 5) (target as FfpmRecorder).reportTask.run()
    }

    /**
     * deltaMillis is divided by 1000 in both branches, so each change is a rate per second and
     * does not depend on the frame rate.
     */
    override fun onAnimationUpdate(deltaMillis: Int) {
        when (type) {
            25 -> {
                val effect = target as TrailFlowInnerGlowEffect
                // The offset advances trailStep units per second. With trailStep 0.2 and a 16 ms
                // frame it grows by 0.0032. It only accumulates here.
                effect.trailOffset += (effect.trailStep * (deltaMillis.toFloat() / 1000.0f))
                // The accumulated offset is written into the trail shader's uniform on every
                // frame, so the next draw uses it.
                TrailUniforms.setOffset(effect.trailShader, effect.trailOffset)
            }
            else -> {
                // Default branch: vibrancy falls linearly by one unit per second of elapsed time.
                val effect = target as FullFlowOuterGrowVibrancyEffect
                effect.vibrancy -= (deltaMillis.toFloat() / 1000.0f)
                // The clamp keeps alpha from going negative: vibrancy 0.01 with a 16 ms frame
                // would reach -0.006 and is held at 0, so the stroke stays invisible from then on.
                effect.vibrancy = max(0.0f, effect.vibrancy)
                // Alpha follows vibrancy: with maxAlpha 255 and vibrancy 1.0, one 16 ms frame
                // gives 0.984, and 255 × 0.984 = 250.92 truncates to 250.
                effect.strokeRenderer.paint.alpha = (effect.maxAlpha * effect.vibrancy).toInt()
            }
        }

    }

    /**
     * Only the branch that builds the warning dialog returns false; every other case returns true.
     */
    override fun onUpgradeButtonOnClick(
        dialogType: Int,
        buttonType: Int,
        view: View,
        listener: View.OnClickListener?,
        extras: MutableMap<*, *>?
    ): Boolean {
        // Only button type 0 while NetworkState reports type 1 is intercepted; any other button or
        // network type skips straight to return true.
        if (buttonType == 0 && (1 == NetworkState.getType())) {
            // The upgrade dialog is hidden first, so only the warning dialog is on screen.
            UpgrageModleHelper.getInstance().hideDialog()
            // The confirm string is formatted into both the message and the positive button text.
            // The positive button wraps the original listener and view in a
            // CompositeClickListener, and the negative button gets an UpgradeClickListener with 0.
            val compatDialog = CompatDialog(view.context)
                .setTitle(R.string.offline_voice_flow_warn_title)
                .setMessage(
                    view.context.resources.getString(
                        R.string.offline_voice_flow_warn_content,
                        view.context.resources.getString(R.string.offline_voice_flow_warn_confirm_2)
                    )
                )
                .setPositiveButton(
                    view.context.resources.getString(
                        R.string.offline_voice_flow_warn_confirm,
                        view.context.resources.getString(R.string.offline_voice_flow_warn_confirm_2)
                    ),
                    CompositeClickListener(1, listener, view)
                )
                .setNegativeButton(
                    view.context.resources.getString(R.string.dialog_cancel),
                    UpgradeClickListener(0)
                )
                .buildDialog()
            // Without cancel, the dialog can only be left through one of its two buttons.
            compatDialog.setCancelable(false)

            // The network type is read again here: type 1 shows the warning, and type 2 runs the
            // original click and shows the upgrade dialog again.
            if (1 == NetworkState.getType()) {
                compatDialog.show()
            } else if (2 == NetworkState.getType()) {
                listener!!.onClick(view)
                UpgrageModleHelper.getInstance().showDialog()
            }
            return false
        }
        return true
    }

    /**
     * The four parameters are not read; every branch takes its geometry from the effect's own
     * fields.
     */
    override fun onShapeChanged(left: Float, top: Float, width: Float, height: Float) {
        when (type) {
            26 -> {
                (target as BubbleAmbientLightEffect).invalidateEffect()
            }
            // Type 28 rebuilds the mesh from the effect's own segment and spread settings, and the
            // inner and outer meshes get the same arrays.
            28 -> {
                val effect = target as FullRandomFlowOuterGrowEffect
                val boundsFlowRange =
                    effect.buildMesh(effect.meshSegments, effect.meshSpread)
                // The meshes are replaced only when buildMesh produced vertices; with null
                // vertices the previous meshes stay, but the effect is still invalidated.
                boundsFlowRange.vertices?.let {
                    effect.innerMesh.vertices = it
                    effect.innerMesh.texCoords = boundsFlowRange.texCoords
                    effect.innerMesh.indices = boundsFlowRange.indices
                    effect.outerMesh.vertices = boundsFlowRange.vertices
                    effect.outerMesh.texCoords = boundsFlowRange.texCoords
                    effect.outerMesh.indices = boundsFlowRange.indices
                }
                effect.invalidateEffect()
            }
            else -> {
                // Default branch: the glow node reaches glowSpread past the glow rectangle on
                // every side. With glowLeft 100, glowSpread 20 and glowWidth 60, the node sits at
                // x 80 and is 100 wide.
                val effect = target as ShutterButtonOuterGlowEffect
                val effectNodeWidth: Float = effect.glowLeft() - effect.glowSpread
                val effectNodeHeight: Float = effect.glowTop() - effect.glowSpread
                effect.glowNode.setPosition(effectNodeWidth, effectNodeHeight)
                val effectWidth = effect.glowWidth() + 2 * effect.glowSpread
                val effectHeight = effect.glowHeight() + 2 * effect.glowSpread
                effect.glowNode.setSize(effectWidth, effectHeight)
                effect.maskNode.width = effectWidth
                effect.maskNode.height = effectHeight
                RuntimeShaders.setSize(effect.colorPlate, effectWidth, effectHeight)
                // The shader uniforms were sized to the glow node, while the color plate itself
                // takes the whole window size.
                effect.colorPlate.setSize(effect.windowWidth, effect.windowHeight)
                effect.colorPlate.animate()
                // baseWidth is captured only while it is still zero or less, so every later shape
                // change scales against the first glow width.
                if (effect.baseWidth <= 0) {
                    effect.baseWidth = effect.glowWidth()
                }
                val baseWidth = effect.baseWidth
                LogTools.logInfo("ShutterButtonOuterGlowEffect", "[setScaleRatio] width:" + baseWidth)
                val scaledNode = effect.colorPlate
                if (scaledNode != null) {
                    // The scale maps the base width onto the window: a window 1080 wide over a
                    // base width of 60 gives 18.
                    scaledNode.engine.scale = effect.windowWidth / baseWidth
                    val offsetY = -effect.glowSpread
                    // x is (scaleRatio − 1) × baseWidth / 2 minus the spread, and y is minus the
                    // spread. With scaleRatio 1.5, baseWidth 60 and spread 20, that is 15 − 20 =
                    // −5 and −20.
                    androidx.appcompat.app.ShaderUniformSetters.setOffset(
                        scaledNode,
                        (effect.scaleRatio - 1.0f) * baseWidth / 2.0f + offsetY,
                        offsetY
                    )
                }
                // Here the segment count is a fixed 5 rather than the effect's meshSegments used
                // for type 28; as before, the mesh node changes only when vertices are present.
                val boundsFlowRange = effect.buildMesh(5f, effect.meshSpread)
                boundsFlowRange.vertices?.let {
                    effect.meshNode.vertices = it
                    effect.meshNode.texCoords = boundsFlowRange.texCoords
                    effect.meshNode.indices = boundsFlowRange.indices
                }
            }
        }
    }

    /**
     * The canvas is clipped to the effect's shape path before the effect draws, so Canvas discards
     * anything painted outside that shape.
     */
    override fun onPreDraw(canvas: Canvas) {
        canvas.clipPath((target as ColorPlateBasedEdgeLightEffect).shapePath)
    }

    override fun onAppearProgress(progress: Float) {

        // Type 2 does not use progress; it drives the surface animator by wall-clock time measured
        // from the first callback.
        if (type == 2) {
            val effect = target as KeyboardSurfaceLightEffect
            if (effect.surfaceAnimator != null) {
                var curTime = System.currentTimeMillis()
                // A start time of 0 means not yet started. The first call records now, giving play
                // time 0, and a call 16 ms later sets play time 16.
                if (effect.appearStartTime == 0L) {
                    effect.appearStartTime = curTime
                }
                val runTime = curTime - effect.appearStartTime
                effect.surfaceAnimator.setPlayTime(runTime)
            }
        } else {
            // For every other type the target is an AmbientEffectNode, and a progress of zero or
            // below leaves it unchanged.
            val effectNode = target as AmbientEffectNode

            if (progress > 0.0f) {
                val des = "AmbientEffectNode"
                LogTools.logInfo(
                    des,
                    "doAppearAnimation effectId=" + effectNode.effectId + " value=" + progress + " appearAnimation=" + effectNode.appearAnimation.hashCode()
                )
                if (progress != 0.0f) {
                    effectNode.appearProgress = progress
                    val paint: Paint = effectNode.paint
                    // shapeType chooses the treatment: 1 and 4 animate a radius, 2 reveals a
                    // rectangle in one direction, and any other value grows an offset node, but
                    // only when the shader is a runtime shader.
                    val dimension: Int = effectNode.shapeType
                    if (dimension == 1) {
                        // Shape 1 scales alpha by alphaRatio as well: alphaRatio 0.5 at progress
                        // 0.4 gives 51, while the other shapes get 255 × 0.4 = 102.
                        paint.alpha = (effectNode.alphaRatio * 255.0f * progress).toInt()
                    } else {
                        paint.alpha = (progress * 255.0f).toInt()
                    }
                    if (dimension == 1 || dimension == 4) {
                        // The value interpolate returns from the start radius, target radius and
                        // progress becomes the new radius of the circle or ring.
                        val focusSizeAnimValue: Float =
                            android.support.v4.media.StringLogHelper.interpolate(
                                effectNode.targetRadius,
                                effectNode.startRadius,
                                progress,
                                effectNode.startRadius
                            )
                        // The render node must match the shape: a CircleNode for shape 1 and a
                        // RingNode for shape 4, or the cast throws.
                        val halfPosAnimMaterial: EffectNode = effectNode.renderNode
                        if (effectNode.shapeType == 1) {
                            (halfPosAnimMaterial as CircleNode).setRadius(focusSizeAnimValue)
                        } else if (effectNode.shapeType == 4) {
                            (halfPosAnimMaterial as RingNode).radius = focusSizeAnimValue
                        }
                    } else {
                        val halfPosAnimMaterial: EffectNode = effectNode.renderNode
                        if (dimension == 2) {
                            // The progress uniform is set only when the shader is a runtime
                            // shader.
                            if (ShaderTypes.isRuntimeShader(effectNode.shader)) {
                                RuntimeShaders.setProgress(RuntimeShaders.asRuntimeShader(effectNode.shader), progress)
                            }
                            // Without animateBounds the rectangle keeps its full size below, so
                            // this fade is the only visible sign of the appearance.
                            if (!effectNode.animateBounds) {
                                paint.alpha = (255.0f * progress).toInt()
                            }
                            // The rectangle starts from the node's full width and height; with
                            // animateBounds on, the direction below changes one side by progress.
                            var centerX = effectNode.width
                            var centerY: Float = effectNode.height
                            // Directions 0 and 1 resize the width or height while keeping the node
                            // at left, top. Directions 2 and 3 also move the left or top edge as
                            // the width or height grows.
                            when (effectNode.appearDirection) {
                                0 -> {
                                    if (effectNode.animateBounds) {
                                        val centerYAnimValue =
                                            android.support.v4.media.StringLogHelper.interpolate(
                                                centerX,
                                                centerY,
                                                progress,
                                                centerY
                                            )
                                        centerX = centerYAnimValue
                                    }
                                    RuntimeShaders.setSize(
                                        RuntimeShaders.asRuntimeShader(effectNode.shader),
                                        centerX,
                                        centerY
                                    )
                                    halfPosAnimMaterial.setSize(centerX, centerY)
                                    halfPosAnimMaterial.setPosition(effectNode.left, effectNode.top)
                                }
                                1 -> {
                                    if (effectNode.animateBounds) {
                                        val centerYAnimValue =
                                            android.support.v4.media.StringLogHelper.interpolate(
                                                centerY,
                                                centerX,
                                                progress,
                                                centerX
                                            )
                                        centerY = centerYAnimValue
                                    }
                                    RuntimeShaders.setSize(
                                        RuntimeShaders.asRuntimeShader(effectNode.shader),
                                        centerX,
                                        centerY
                                    )
                                    halfPosAnimMaterial.setSize(centerX, centerY)
                                    halfPosAnimMaterial.setPosition(effectNode.left, effectNode.top)
                                }
                                2 -> {
                                    if (effectNode.animateBounds) {
                                        val centerYAnimValue: Float =
                                            android.support.v4.media.StringLogHelper.interpolate(
                                                1.0f,
                                                progress,
                                                centerX - centerY,
                                                effectNode.left
                                            )
                                        halfPosAnimMaterial.setPosition(centerYAnimValue, effectNode.top)
                                        // The width grows linearly from the height to the full
                                        // width: width 300, height 100 and progress 0.25 give 100
                                        // + 200 × 0.25 = 150.
                                        centerX = centerY + ((centerX - centerY) * progress)
                                    } else {
                                        halfPosAnimMaterial.setPosition(effectNode.left, effectNode.top)
                                    }

                                    RuntimeShaders.setSize(
                                        RuntimeShaders.asRuntimeShader(effectNode.shader),
                                        centerX,
                                        centerY
                                    )
                                    halfPosAnimMaterial.setSize(centerX, centerY)
                                }
                                3 -> {
                                    if (effectNode.animateBounds) {
                                        val centerXAnimValue: Float =
                                            android.support.v4.media.StringLogHelper.interpolate(
                                                1.0f,
                                                progress,
                                                centerY - centerX,
                                                effectNode.top
                                            )
                                        halfPosAnimMaterial.setPosition(effectNode.left, centerXAnimValue)
                                        // The same growth on the other axis: the height runs
                                        // linearly from the width to the full height as progress
                                        // goes from 0 to 1.
                                        centerY = centerX + ((centerY - centerX) * progress)
                                    } else {
                                        halfPosAnimMaterial.setPosition(effectNode.left, effectNode.top)
                                    }

                                    RuntimeShaders.setSize(
                                        RuntimeShaders.asRuntimeShader(effectNode.shader),
                                        centerX,
                                        centerY
                                    )
                                    halfPosAnimMaterial.setSize(centerX, centerY)
                                }
                            }
                        } else if (ShaderTypes.isRuntimeShader(effectNode.shader)) {
                            // For the remaining shapes the side of a square grows from the
                            // diameter 2 × startRadius to the full width. With startRadius 10,
                            // width 100 and progress 0.5, the side is 20 + 80 × 0.5 = 60.
                            RuntimeShaders.setProgress(RuntimeShaders.asRuntimeShader(effectNode.shader), progress)
                            val shader: RuntimeShader = RuntimeShaders.asRuntimeShader(effectNode.shader)
                            val initialX: Float =
                                effectNode.startRadius * 2.0f
                            val centerXAnimValue: Float =
                                (effectNode.width - initialX) * progress + initialX
                            RuntimeShaders.setSize(
                                shader,
                                centerXAnimValue,
                                centerXAnimValue
                            )
                            val radiusStart: Float =
                                effectNode.startRadius * 2.0f
                            val radiusAnimValue: Float =
                                (effectNode.width - radiusStart) * progress + radiusStart
                            // The render node gets the same side length that was just set on the
                            // shader.
                            halfPosAnimMaterial.setSize(radiusAnimValue, radiusAnimValue)
                            // The render node must be an OffsetNode here; its offsets scale from
                            // zero to the node's full offsets as progress rises.
                            val offsetNode = halfPosAnimMaterial as OffsetNode
                            offsetNode.offsetX = effectNode.offsetX * progress
                            offsetNode.offsetY = effectNode.offsetY * progress
                            // The inset keeps the square centred width / 2 from the left. At
                            // progress 0.5 it is 0.5 × (50 − 10) = 20, so a side of 60 starting at
                            // left + 20 has its centre at left + 50.
                            val inset = (1.0f - progress) * (effectNode.width / 2.0f - effectNode.startRadius)
                            halfPosAnimMaterial.setPosition(
                                effectNode.left + inset,
                                inset + effectNode.top
                            )
                        }
                    }
                }
            }
        }



    }

    /**
     * OkHttp's listener factory: the target must itself be an EventListener.
     */
    override fun create(call: Call): EventListener {
        // Every call gets the same listener.
        return target as EventListener
    }

    /**
     * Type 0 makes the mesh node fill the view from its origin at the new size.
     */
    override fun onSizeChanged(w: Int, h: Int) {
        when (type) {
            0 -> {
                val meshNode = (target as MeshWarpingEffect).node
                meshNode.positionX = 0.0f
                meshNode.positionY = 0.0f
                meshNode.width = w.toFloat()
                meshNode.height = h.toFloat()
            }
            // Type 21 marks the effect as resized and refreshes the window size it uses for
            // scaling.
            21 -> {
                val effect = target as BaseLightEffect
                effect.isSizeChanged = true
                // The WindowManager is looked up once and cached on the effect; with a null
                // context it stays null and the window size is left as it was.
                if (effect.windowManager == null) {
                    val context = effect.context
                    if (context != null) {
                        effect.windowManager =
                            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
                    }
                }

                val manager = effect.windowManager
                if (manager != null) {
                    // currentWindowMetrics is available on the platform from API level 30; its
                    // bounds give the full window width and height.
                    manager.currentWindowMetrics.bounds
                        .apply {
                            effect.windowWidth = width()
                            effect.windowHeight = height()
                        }
                }

                // Only with debugging enabled: the debug text records the new size, and effects
                // whose name contains "OuterGrow" get a debug offset of 0 instead of 100.
                if (DebugConfig.isEnabled()) {
                    if (effect.effectName.contains("OuterGrow")) {
                        effect.debugInfo = "SizeChanged w:$w h:$h view:${effect.effectName}"
                        effect.debugOffsetX =
                            0.0f
                        effect.debugOffsetY =
                            0.0f
                    } else {
                        effect.debugInfo = "SizeChanged w:$w h:$h view:${effect.effectName}"
                        effect.debugOffsetX =
                            100.0f
                        effect.debugOffsetY =
                            100.0f
                    }
                }
            }
            else -> {
                // Default branch: the glow node is centred in the view, so w 1080 and h 400 give
                // 540 and 200; dividing by 2f keeps the half of an odd width.
                val glowNode = (target as ShutterButtonEdgeLightEffect).glowNode
                glowNode.x = w / 2f
                glowNode.y = h / 2f
            }
        }
    }

    /**
     * Only code 0 counts as success; any other code is logged and nothing else happens.
     */
    override fun onInstallResult(code: Int) {
        val present: Present = target as HwBaseInputPresent
        if (code == 0) {
            if (present.panel != null) {
                // An inactive panel is hidden instead of loading anything; an active panel loads
                // the core model for this present's type.
                if (!present.panel.isActive()) {
                    present.panel.hide()
                } else {
                    CoreModelProvider.coreModel.loadCoreModel(present.presentType)
                }
            } else {
                Logger.error("HwBaseInputPresent", "installFiles getPresentView == null failed")
            }
        } else {
            Logger.error("HwBaseInputPresent", "installFiles failed code =" + code)
        }
    }

    /**
     * The label comes from the target view's current selection.
     */
    override fun getLabel(): String {
        return  CandidateFullView.selectedLabel(target as CandidateFullView)
    }

    /**
     * Transfer progress is passed on unchanged to the backup helper with the target callback.
     */
    override fun onProgressChanged(progress: Int, total: Int) {
        BackupRestoreData.notifyProgress(target as ProgressCallBack, progress, total)
    }

    override fun onScrollChange(
        view: NestedScrollView?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {

        // The target activity adjusts its toolbar from the scroll positions it is given.
        BaseAppFragmentActivity.applyToolBarScroll(
            target as BaseAppFragmentActivity,
            view,
            scrollX,
            scrollY,
            oldScrollX,
            oldScrollY
        )
    }

    override fun onBackPressed(): Boolean {
       // The back press counts as handled exactly when the dialog helper says so.
       return BeautifyDialogHelper.onDialogBackPressed(target as BeautifyDialogHelper.DialogOperationListener)
    }

    override fun onCheckedChange(
        button: VLoadingMoveBoolButton?,
        isChecked: Boolean
    ) {
        // The switch change is passed to the lasso popup with the button and its new state.
        LassoSelectPopupWindow.onLassoSwitchChanged(
            target as LassoSelectPopupWindow,
            button,
            isChecked
        )
    }


    /**
     * The target serves as a one-slot mutable float, and each animation start resets its first
     * element to zero.
     */
    override fun onStart() {
        (target as FloatArray)[0] = 0.0f
    }

    override fun onCommitContent(
        inputContentInfo: InputContentInfoCompat,
        flags: Int,
        opts: Bundle?
    ): Boolean {
        // As the library's receive-content listener does it: the content goes to the view as a
        // clip, with read permission asked for first when the flags grant it.
        var extras = opts
        // If requestPermission throws, the method returns false and the content is not delivered.
        if ((flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                inputContentInfo.requestPermission()
            } catch (e: Exception) {
                return false
            }
            // The extras go into a new Bundle, so the caller's opts are not changed, and that
            // Bundle carries the unwrapped content info under the library's key.
            extras = if (opts == null) Bundle() else Bundle(opts)
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo.unwrap() as Parcelable?)
        }
        val clip = ClipData(inputContentInfo.description, ClipData.Item(inputContentInfo.contentUri))
        val payload = ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD)
            .setLinkUri(inputContentInfo.linkUri).setExtras(extras).build()
        // performReceiveContent returns the part the view did not consume, so this returns true
        // only when the view took all of it.
        return ViewCompat.performReceiveContent(target as View, payload) == null
    }

    /**
     * Type 15 serves the full handwriting layout and any other type the half layout; the two
     * branches differ in the value they pass and log, and in the symbol-mode reset.
     */
    override fun onSymbolClick(symbol: String?, isCustom: Boolean) {
        when (type) {
            15 -> {
                val manager = target as FullHwKeyButtonManager
                if (isCustom) {
                    // On a locked device the custom symbol only shows a toast and starts no
                    // activity.
                    if (JoviDeviceStateManager.Holder.INSTANCE.isDeviceLocked()) {
                        ToastUtils.show(
                            R.string.unlock_to_key_toast,
                            manager.context
                        )
                    } else {
                        // The full layout passes 5 here and the half layout passes 6; the same
                        // value appears in the log line that follows.
                        PluginAgent.aop(
                            null,
                            "10294",
                            null,
                            manager,
                            arrayOf<Any>(Integer.valueOf(5))
                        )
                        Logger.info(
                            "FullHwKeyButtonManager",
                            "onClickCustomSymbol" + " type:" + 5
                        )
                        manager.context.startActivity(SettingsRouter.INSTANCE.getCustomSymbolIntent(manager.context))
                    }
                } else {
                    // Pending composing text is finished before the symbol is committed, but only
                    // when the symbol is not empty.
                    if (!TextUtils.isEmpty(symbol)) {
                        if (!TextUtils.isEmpty(manager.composer.composingText)) {
                            manager.composer.finishComposing()
                        }
                    }
                    // After committing, every symbol except "@" also sends an asynchronous request
                    // to clear the handwriting engine.
                    ImeController.instance.commitDoubleSymbol(symbol!!)
                    if (symbol != "@") {
                        CoreEngine.instance.requestAsync(EngineRequest.CLIENT_UPDATE, ClearRequest(EngineType.HANDWRITING), null)
                    }
                }
            }
            else -> {
                val manager = target as HalfHwKeyButtonManager
                if (isCustom) {
                    if (JoviDeviceStateManager.Holder.INSTANCE.isDeviceLocked()) {
                        ToastUtils.show(
                            R.string.unlock_to_key_toast,
                            manager.context
                        )
                    } else {
                        PluginAgent.aop(
                            null,
                            "10294",
                            null,
                            manager,
                            arrayOf<Any>(Integer.valueOf(6))
                        )
                        Logger.info(
                            "HalfHwKeyButtonManager",
                            "onClickCustomSymbol" + " type:" + 6
                        )

                        manager.context.startActivity(
                            SettingsRouter.INSTANCE.getCustomSymbolIntent(manager.context)
                        )
                    }

                } else {

                        // Only the half layout leaves symbol mode, and it does so before
                        // committing.
                        manager.symbolMode = false

                    if (!TextUtils.isEmpty(symbol)) {
                        if (!TextUtils.isEmpty(manager.manager.composingText)) {
                            manager.manager.finishComposing()
                        }
                    }
                    ImeController.instance.commitDoubleSymbol(symbol!!)
                    if (symbol != "@") {
                        CoreEngine.instance.requestAsync(EngineRequest.CLIENT_UPDATE, ClearRequest(EngineType.HANDWRITING), null)
                    }
                }
            }
        }

    }

    override fun onBrushSizeSelected(level: Pen.SizeLevel?) {
        // The chosen size level is passed on to the erase popup.
        EraseSelectPopupWindow.onEraseSizeSelected(target as EraseSelectPopupWindow, level)
    }

    /**
     * When the alpha animation ends, every mesh node of the current group is removed, the group is
     * dropped, and the count of remaining groups is logged.
     */
    override fun onEnd() {
        val effect = target as MusicRhythmCardAmbientEffect
        var mGroupsOfMusicMeshEffectNodes = effect.mGroupsOfMusicMeshEffectNodes
        val effectId: Int = effect.currentGroupId
        LogTools.logInfo(
            "MusicRhythmCardAmbientEffect",
            "alpha animation onEnd"
        )
        val nodeSparseArray =
            mGroupsOfMusicMeshEffectNodes.get(effectId) as Map<*, *>?
        if (nodeSparseArray != null) {
            // The loop runs over a copied list, so removeMeshNode can change the group's map
            // without disturbing the iteration.
            for (jobId in (nodeSparseArray.values as Collection<MusicMeshEffectNode>).toList()) {
                effect.removeMeshNode(jobId)
            }
            mGroupsOfMusicMeshEffectNodes.remove(effectId)
        }
        LogTools.logInfo(
            "MusicRhythmCardAmbientEffect",
            "mGroupsOfMusicMeshEffectNodes SIZE:" + mGroupsOfMusicMeshEffectNodes.size
        )

        // Only state 0 advances, to 1; any other state is left as it is.
        if (effect.animationState == 0) {
            effect.updateState(1)
        }
    }

    /**
     * Any menu item leaves manage mode and reports the click as handled.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        val activity = target as AIMemeManageActivity
        activity.exitManageMode()
        return true
    }

    override fun getValue(frameInfo: LottieFrameInfo<ColorFilter>?): ColorFilter? {
        var mToolBarColorFilter: PorterDuffColorFilter? = null
        // The color is read from the ref on each call, so a later change to its element shows on
        // the next frame; with a null element no filter is returned.
        val colorToolbarValue = (target as Ref.ObjectRef<Int?>).element
        if (colorToolbarValue != null) {
            // SRC_ATOP paints the color over the layer's existing pixels and keeps their alpha,
            // which tints the animation.
            mToolBarColorFilter = PorterDuffColorFilter(
                colorToolbarValue ,
                PorterDuff.Mode.SRC_ATOP
            )
        }
        return  mToolBarColorFilter
    }

    /**
     * The canvas is scaled by the inverse of the group's render scale, so a render scale of 2
     * draws at 0.5; the nodes are then drawn in list order.
     */
    fun draw(canvas: RecordingCanvas) {
        val shaderParametricTarget =target as NodeGroup
        val shaderRenderScale = 1f / shaderParametricTarget.renderScale
        canvas.scale(shaderRenderScale,shaderRenderScale)
        val liveShaderList = shaderParametricTarget.nodes
         for (animShader in liveShaderList) {
             // Each node's draw is wrapped in its own trace section, named by the node, so it
             // appears as a separate slice in system traces.
             android.os.Trace.beginSection(animShader.traceName())
             animShader.draw(canvas);
             android.os.Trace.endSection()
         }
    }



}
