/*
 * Packs many one-shot UI and background actions into one Runnable that picks its action by kind
 * and casts target to the type that action needs. Each run performs exactly one branch and keeps
 * no state between runs. A target whose type does not match its kind throws a ClassCastException
 * at the cast, and any kind outside 0 to 28 falls through to the voice icon animation.
 */
package app.tasks

import android.animation.ValueAnimator
import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.media.AudioManager
import android.os.Bundle
import android.os.SystemClock

import androidx.core.widget.ContentLoadingProgressBar
import androidx.graphics.lowlatency.`CanvasFrontBufferedRenderer$mHolderCallback$1`
import androidx.graphics.surface.SurfaceControlCompat
import androidx.graphics.surface.`SurfaceControlWrapper$Transaction$addTransactionCommittedListener$1`
import androidx.lifecycle.ComputableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ProcessLifecycleSteps
import androidx.recyclerview.widget.LinearLayoutManager

import com.airbnb.lottie.LottieAnimationView
import com.vivo.ai.ime.commonphrase.CommonPhraseRecyclerAdapter
import com.vivo.ai.ime.core.loader.VivoCoreLoaderImpl
import com.vivo.ai.ime.emoji.face.view.FaceKeyboardContainer
import com.vivo.ai.ime.main.InputPanelImpl
import com.vivo.ai.ime.main.widget.FloatMainView
import com.vivo.ai.ime.setting.activity.MechanicalSkinSettingActivity
import com.vivo.ai.ime.module.api.ffpm.FfpmRecorder
import com.vivo.ai.ime.operation.business_local.meme.AIMemeWhiteListManager
import com.vivo.ai.ime.setting.R as SettingR
import com.vivo.ai.ime.setting.fragment.MultiKeyboardFragment
import com.vivo.ai.ime.setting.fragment.VWriteFragment
import com.vivo.ai.ime.setting.preference.InputMethodModePreference
import com.vivo.ai.ime.skin.skincore.sound.manager.SoundDataManager
import com.vivo.ai.ime.ui.panel.view.translate.view.TranslateTypeSwitchDialog
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.panel.view.candidatebar.CandidateBar
import com.vivo.ai.ime.ui.panel.view.candidatebar.CandidateFullLayoutManager
import com.vivo.ai.ime.ui.panel.view.candidatebar.CandidateView
import com.vivo.ai.ime.ui.panel.view.stylus.BackPauseLottieView
import com.vivo.ai.ime.ui.panel.view.stylus.GuidePageSwitchView
import com.vivo.ai.ime.ui.skin.view.SoftKeyView
import com.vivo.ai.ime.vcodeless.PluginAgent
import com.vivo.ai.ime.voice.core.ThirdMusicHelper
import com.vivo.ai.ime.voice.offlinevoice.model.OfflineModelConfig
import com.vivo.ai.ime.voice.offlinevoice.model.OfflineModelLoader
import com.vivo.ai.ime.voice.ui.view.VoiceIconView
import com.vivo.widget.hover.HoverEffect

import permission.NetPermissionManager
import app.util2.FileUtils
import app.util2.LogUtil2
import app.voice.wrapper.VoiceModelWrapper
import app.storage.MmkvStore
import app.service.MatchService
import ime.config2.ImeToastUtils
import data.model.LexiconDataItem
import data.repository.LexiconServiceHolder
import engine.result.CoreEngine
import engine.result.EngineRequest
import candidate.CandidateWordList
import com.vivo.ai.ime.ui.accessibility.HoverEventHelper as HoverScene
import hoverspec.HoverSpec as HoverShape

import java.io.File
import java.util.concurrent.CountDownLatch

import kotlin.random.Random

/**
 * 按 kind 选择要对 target 执行的短任务。
 */
@Suppress("unused")
class TaskRunnable(
    val kind: Int,
    val target: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> SoundDataManager.onDelayedRun(target as SoundDataManager)
            1 -> (target as ContentLoadingProgressBar).hide()
            2 -> `CanvasFrontBufferedRenderer$mHolderCallback$1`.a(target as CountDownLatch)
            3 -> `SurfaceControlWrapper$Transaction$addTransactionCommittedListener$1`.a(target as SurfaceControlCompat.TransactionCommittedListener)
            4 -> (target as ComputableLiveData<*>).invalidate()
            5 -> ProcessLifecycleSteps.delayedPause(target as ProcessLifecycleOwner)
            6 -> (target as OfflineModelLoader).markTimedOut()
            // Clears offline voice model files once per model version: the version number stored
            // under the clean key is compared with the current one, and the cleanup only runs when
            // they differ.
            7 -> {
                val currentModelVersion = VoiceModelWrapper.getModelVersion()
                val cleanPathKey = OfflineModelConfig.OfflinePaths.pathCleanKey
                val cleanModelVersion = MmkvStore.instance.mmkv.getInt(0, cleanPathKey)
                if (cleanModelVersion == currentModelVersion) {
                    LogUtil2.records
                } else {
                    // Version 0 skips deletion but is still stored below, so the same check does
                    // nothing on the next run.
                    if (currentModelVersion != 0) {
                        LogUtil2.records
                        // Chooses the directory for the number getModelVersion returns at this
                        // point: 1 maps to ais1Dir, 2 to ais2Dir, and anything else to an empty
                        // path.
                        val oldModelDir = when (VoiceModelWrapper.getModelVersion()) {
                            1 -> OfflineModelConfig.OfflinePaths.ais1Dir
                            2 -> OfflineModelConfig.OfflinePaths.ais2Dir
                            else -> ""
                        }
                        FileUtils.deleteRecursively(File(oldModelDir))
                    }
                    // Storing the current version marks cleanup as done: stored 0 and current 2
                    // deletes ais2Dir and stores 2, and later runs with version 2 take the first
                    // branch.
                    MmkvStore.instance.putInt(currentModelVersion, cleanPathKey)
                }
            }
            8 -> (target as VivoCoreLoaderImpl).processUndoGModelSwitching()
            9 -> {
                // Clears the key highlight only when a host with a skin theme exists, but always
                // invalidates so the key is redrawn.
                val view = target as SoftKeyView
                val theme = view.keyHost?.getSkinTheme()
                if (theme != null) {
                    theme.setHighlighted(false)
                }
                view.invalidate()
            }
            10 -> {
                (target as CommonPhraseRecyclerAdapter).clickLocked = false
            }
            11 -> {
                // Tabs and pages are initialized before the current tab is selected, and the
                // layout is updated last.
                val container = target as FaceKeyboardContainer
                container.initTabs()
                container.initPages()
                container.selectCurrentTab(true)
                container.updateLayout()
            }
            12 -> InputPanelImpl.refreshExtractView(target as InputPanelImpl)
            13 -> {
                // Builds a hover effect for the floating function view with radius 8 and a 32 by
                // 32 shadow. It is stored on view.hoverEffect first, because the later calls read
                // it back through that nullable property.
                val view = target as FloatMainView
                val context: Context = view.context
                val shape = HoverShape()
                val scene = HoverScene(context, view.mFloatFuncView, shape)
                HoverEffect(view.mFloatFuncView, scene).also { view.hoverEffect = it }.setEffectRadius(8)
                view.hoverEffect?.setShadowDimension(32, 32)
                view.mFloatFuncView.setEffect(view.hoverEffect)
                view.hoverEffect?.setEffectTargets(view.mFloatFuncView)
            }
            14 -> {
                val context: Context = target as MechanicalSkinSettingActivity
                // Shows a bad network toast, using the activity as the context.
                ImeToastUtils.showToastText(context, context.getString(SettingR.string.mechanical_skin_bad_network))
            }
            15 -> {
                // Persists the recorder's pending Bundle under "process_info"; when nothing is
                // pending, nothing is written.
                val recorder = target as FfpmRecorder
                val data: Bundle? = recorder.pendingData
                if (data != null) {
                    MmkvStore.instance.putParcelable("process_info", data)
                }
            }
            // Delivers an empty result, with both values set to "".
            16 -> (target as MatchService.Callback).onMatchResult("", "")
            17 -> {
                LexiconServiceHolder.service.dictDownload(target as LexiconDataItem)
            }
            18 -> {
                val fragment = target as MultiKeyboardFragment
                // Shows the tip, then records the "multi_installed_japan" flag on the fragment.
                ImeToastUtils.showToastResource(SettingR.string.multi_enbale_japanese_tips, fragment.requireContext())
                fragment.setStateFlag("multi_installed_japan")
            }
            19 -> {
                // Puts the fragment into the same state as the finished-model branch of
                // TaggedHolder.onTaskInfoUpdate, but only while the host activity is alive.
                val fragment = target as VWriteFragment
                if (VWriteFragment.isActivityAlive(fragment.getHostActivity())) {
                    val resources: Resources? = fragment.getHostResources()
                    fragment.updateModelSummary(resources?.getString(R.string.download_done_tip))
                    fragment.checkLocalModelUpdate()
                    fragment.updateModelSubtitle(false)
                }
            }
            20 -> {
                val preference = target as InputMethodModePreference
                // The first flag follows the network permission; the second is true in both cases.
                if (NetPermissionManager.instance.hasNetPermission()) {
                    preference.updateState(true, true)
                } else {
                    preference.updateState(false, true)
                }
            }
            21 -> {
                (target as DialogInterface).dismiss()
            }
            22 -> (target as TranslateTypeSwitchDialog).dismiss()
            23 -> (target as LottieAnimationView).playAnimation()
            24 -> {
                // The shown index is the third entry of showRange, or 0 when the bar has no
                // candidate view.
                val candidateView = (target as CandidateBar).candidateView
                val showIndex = if (candidateView != null) candidateView.showRange[2] else 0
                val engine = CoreEngine.instance
                // Length of the current query code from a synchronous engine request; a null code
                // counts as 0.
                val length = engine.requestSync(EngineRequest.QUERY_CODE, null).queryCode.orEmpty().length
                // Reports the current candidate words together with the shown index and the query
                // length.
                PluginAgent.aop("CandidateBar", "showCandidateBar", null, null,
                    arrayOf<Any?>(CandidateWordList.getInstance().words, showIndex, length))
                LogUtil2.records
            }
            25 -> {
                val manager: LinearLayoutManager = target as CandidateFullLayoutManager
                // Reports the last fully visible candidate position, which is
                // RecyclerView.NO_POSITION (-1) when none is fully visible.
                val position = manager.findLastCompletelyVisibleItemPosition()
                PluginAgent.aop("CandidateFullLayoutManager", "showFullCandidate", null, null, arrayOf<Any?>(position))
                LogUtil2.records
            }
            26 -> {
                val view = target as CandidateView
                // Recomputes the external display position from the view's current horizontal
                // scroll offset.
                view.calculateExternalDisplayPosition(view.scrollX)
            }
            27 -> {
                // Looks up the banner animation inside the guide page content; when it is not
                // found, nothing plays.
                val processTipImg: LottieAnimationView? = (target as GuidePageSwitchView).contentView
                    .findViewById<BackPauseLottieView>(R.id.banner_image_img)
                processTipImg?.playAnimation()
            }
            28 -> {
                val thirdMusicHelper = target as ThirdMusicHelper
                // Does nothing unless the helper has marked music for pausing.
                if (!thirdMusicHelper.shouldPauseMusic) {
                    return
                }
                SystemClock.uptimeMillis()
                (thirdMusicHelper.audioManager.value as AudioManager).adjustStreamVolume(3, 100, 0)
                SystemClock.uptimeMillis()
                LogUtil2.records
            }
            else -> {
                // Moves the voice level to a random value in [0, 1). The duration is proportional
                // to the distance: from level 0.2 to 0.8 gives 0.6 * 500 = 300 ms.
                val view = target as VoiceIconView
                val nextFloat = Random.Default.nextFloat()
                val duration = (Math.abs(view.currentLevel - nextFloat) * 500).toLong()
                // Reuses the view's single level animator, giving it new values and a new duration
                // before each start.
                val animator: ValueAnimator = view.levelAnimator
                animator.setDuration(duration)
                animator.setFloatValues(view.currentLevel, nextFloat)
                animator.start()
            }
        }
    }
}
