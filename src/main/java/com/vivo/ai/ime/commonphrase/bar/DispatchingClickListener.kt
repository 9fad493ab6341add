/*
 * Routes one shared View.OnClickListener to many unrelated screens: the type code chosen at
 * construction selects a branch of onClick, and target is cast to the class that branch expects,
 * so a mismatched pair fails with a ClassCastException only when clicked. Most branches hand the
 * click to a method of the target or to a singleton held in a companion Holder. A few carry their
 * own logic: closing the tool box with an animation, saving import flags for memory data, and
 * building a custom skin folder with a preview image and JSON colour entries. The skin branch
 * chains writeColor, the private helper at the end, which writes one colour per call and returns a
 * fresh builder for the next one. Any type value not listed, including negatives and values above
 * 28, falls through to the night-mode branch.
 */
package com.vivo.ai.ime.commonphrase.bar

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.palette.graphics.Palette

import com.google.gson.Gson
import com.vivo.ai.ime.customsymbol.CustomSymbolActivity
import com.vivo.ai.ime.emoji.face.aicreate.AIMemeCreateAdapter
import com.vivo.ai.ime.emoji.face.aicreate.AIMemeCreateView
import com.vivo.ai.ime.emoji.face.aicreate.AIMemeManageActivity
import com.vivo.ai.ime.emoji.face.view.FaceKeyboardContainer
import com.vivo.ai.ime.emoji.face.searchbar.FaceSearchView
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.keyfeedback.KeyFeedbackView
import com.vivo.ai.ime.main.ImeAnimatorListener
import com.vivo.ai.ime.main.R as MainR
import com.vivo.ai.ime.main.widget.ExternalTipsPopUp
import com.vivo.ai.ime.main.widget.FloatMainView
import com.vivo.ai.ime.setting.activity.MechanicalSkinSettingActivity
import com.vivo.ai.ime.module.api.skin.SkinManager as SkinModule
import com.vivo.ai.ime.nightmode.NightModeSettingView
import com.vivo.ai.ime.setting.R as SettingR
import com.vivo.ai.ime.setting.ChineseAssociateConfig as SettingProvider
import com.vivo.ai.ime.setting.activity.AgreementAndPrivacyPolicyActivity
import com.vivo.ai.ime.setting.activity.BaseSettingActivity
import com.vivo.ai.ime.setting.badcase.HtmlBadCaseActivity
import com.vivo.ai.ime.setting.preference.AnimatorUpdateHandler as DispatchingUpdateListener
import com.vivo.ai.ime.skin.skincreate.SkinCreateFinalActivity
import com.vivo.ai.ime.splitchoice.view.SplitAndChoiceDetailView
import com.vivo.ai.ime.toolbar.ToolBoxView
import com.vivo.ai.ime.translate.view.TranslateView
import com.vivo.ai.ime.ui.dialog.AccessibilityWarnDialog
import com.vivo.ai.ime.ui.dialog.RealTimePictureTipDialog
import com.vivo.ai.ime.ui.dialog.SwitchHandwritingKeyboardDialog
import com.vivo.ai.ime.ui.panel.view.customtoolbar.ToolBarReporter
import com.vivo.ai.ime.ui.panel.view.stylus.InkEasyToolPicker
import com.vivo.ai.ime.ui.panel.view.titlebar.PanelTitlebar
import com.vivo.ai.ime.ui.panel.view.toolbar.ToolbarRegistry as TopBarManager
import com.vivo.ai.ime.ui.panel.view.JBlankView
import com.vivo.ai.ime.vcodeless.PluginAgent
import com.vivo.ai.ime.vmemory.VMemoryImportActivity
import com.vivo.ai.ime.vmemory.VMemoryRepository
import com.vivo.ai.ime.voice.ui.view.VoicePopupKeyboardContainer
import com.vivo.ai.ime.vwrite.view.VWriteAdapter
import com.vivo.penengine.common.popupwindow.SettingSelectPopupWindow
import com.vivo.penengine.engine.draw.formula.FormulaPopupManager

import appcontext.AppContextHolder
import ime.config2.ImeViewManagerApi
import app.util2.ToastUtils as ToastUtil
import settings.TranslateSettings
import executor.TaskExecutor
import fileaccess.PathPermission
import anim.BezierInterpolator
import app.storage.MmkvStore as KeyValueStore
import logging.LogFormatter
import ime.present.ImeController as ImeServiceProvider
import ime.present.PresentManager as PanelPresenter
import popup.PopTipsWindow
import preview.PreviewDrawableHelper
import permission.PermissionApi
import recommend.RecommendManager
import app.service.KeyboardCacheServiceHolder
import shuangpin.ShuangpinHelper
import skinconfig.MechanicalSkinConfig
import app.util2.FileUtils
import app.util2.ContextFlagChecker
import com.vivo.ai.ime.util.Logger
import util.SkinApplyHelper as ThemeUtil
import app.util2.ViewUtil
import vibrator2.VibratorHelper

import vivo.util.VLog

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * Click listener shared by many views; [type] picks the action and [target] is the object it acts on.
 */
class DispatchingClickListener(
    val type: Int,
    val target: Any
) : View.OnClickListener {
    /**
     * Branch 6 asserts v is non-null with !!, and branches 7, 17, 18 and 23 pass v on unchanged.
     * The other branches ignore v, so for them a null view is harmless.
     */
    override fun onClick(v: View?) {
        when (type) {
            // The button's current label decides the direction. While it shows the select-all
            // string, the listener is asked to select everything. Any other label, including a
            // null view or null text, makes the call deselect.
            0 -> {
                val manageView = target as PhraseTopManageView
                SkinModule.get().playDefaultSoundAndVibrator()
                val choiceAllView = manageView.choiceAllView
                if (choiceAllView?.text == manageView.context.resources.getString(SettingR.string.clipboard_choice_all)) {
                    manageView.listener?.onChoiceAll(true)
                } else {
                    manageView.listener?.onChoiceAll(false)
                }
            }
            // The symbol list is saved before edit mode is switched off. When the fragment is
            // null, both calls are skipped.
            1 -> {
                val activity = target as CustomSymbolActivity
                activity.customSymbolFragment?.saveSymbolList()
                activity.customSymbolFragment?.setEditMode(false)
            }
            2 -> (target as AIMemeCreateAdapter).loadConfig()
            3 -> {
                val createView = target as AIMemeCreateView
                // An open preview is closed here: the title bar returns, the preview view is
                // detached, and the input layout is shown again. Only when no preview exists does
                // the click move on, through the panel presenter with tool bar code 9.
                if (createView.previewView != null) {
                    PanelTitlebar.setTitleBarVisible(true)
                    ViewUtil.removeFromParent(createView.previewView)
                    // Clearing the field makes the next click take the else branch.
                    createView.previewView = null
                    createView.inputLayout.visibility = View.VISIBLE
                } else {
                    PanelPresenter.Companion.Holder.instance.showByToolBar(9)
                }
            }
            4 -> (target as AIMemeManageActivity).onBackPressed()
            5 -> {
                val container = target as FaceKeyboardContainer
                val stateManager = JoviDeviceStateManager.Holder.instance
                // The talkback flags are refreshed first when the cache is stale. If the context
                // reference is gone, the old flags stay. states[0] or states[2] counts as
                // talkback, and states[1] as accessibility.
                if (stateManager.talkbackCache.isStale()) {
                    val contextRef = stateManager.contextRef
                    if (contextRef != null) {
                        val context = contextRef.get() as Context?
                        if (context != null) {
                            // The states array is read by index, so it must hold at least three
                            // entries.
                            val states = app.util2.NavigationBarUtils.getAccessibilityStates(context)
                            stateManager.updateTalkbackSettings(states[0] || states[2])
                            stateManager.updateAccessibilitySettings(states[1])
                        }
                    }
                }
                // With talkback on, the click opens nothing. The refresh above still runs.
                if (!stateManager.talkbackValue.isEnabled()) {
                    PluginAgent.aop(null, "10275", null, container, arrayOf<Any>())
                    Logger.i("FaceKeyboardContainer", "onClickAICreateIcon")
                    PanelPresenter.Companion.Holder.instance.showByToolBar(47)
                }
            }
            6 -> {
                val popUp = target as ExternalTipsPopUp
                // Only a click on the view whose id is background dismisses the popup. Clicks on
                // other views routed to this listener do nothing.
                if (v!!.id == MainR.id.background) {
                    Logger.i("ExternalTipsPopUp", "background is clicked!")
                    popUp.dismiss()
                }
            }
            7 -> FloatMainView.handleClick(target as FloatMainView, v)
            8 -> {
                val activity = target as MechanicalSkinSettingActivity
                val currentTickLevel = activity.mVibrateSeekBar.currentTickLevel
                // A running vibration is switched off, otherwise the last used strength comes back
                val scale = if (VibratorHelper.getSaveStrongVibrator(activity, activity.currentConfig().vibratorType, currentTickLevel) > 0) {
                    0
                } else {
                    SettingProvider.Companion.Holder.instance.getLastVibratorScale()
                }
                // The chosen scale is turned back into a tick level for the current vibrator type
                // before the seek bar is moved. The bar therefore reflects the scale that was
                // actually applied.
                val tickLevel = VibratorHelper.getUIStrongVibrator(activity, activity.currentConfig().vibratorType, scale)
                activity.setSeekBarLevel(activity.mVibrateSeekBar, tickLevel)
                // The updated config is saved first. The same scale then goes to the skin module,
                // the device state manager and the context flag sync, in that order.
                val config = MechanicalSkinConfig.copyOf(activity.currentConfig())
                config.vibratorScale = scale
                activity.saveConfig(config)
                SkinModule.get().saveVibrator(scale, false)
                JoviDeviceStateManager.Holder.instance.updateVibratorStrength(scale)
                ContextFlagChecker.syncVibrator(scale, activity)
            }
            9 -> {
                val textView = target as TextView
                ShuangpinHelper.openGuide(textView.context)
            }
            10 -> SplitAndChoiceDetailView.onConfirmClick(target as SplitAndChoiceDetailView)
            11 -> {
                val toolBox = target as ToolBoxView
                // Nothing animates when contentView is null, and hideAnimator keeps whatever it
                // held before.
                val contentView = toolBox.contentView
                if (contentView != null) {
                    val scaleXAnimator = ObjectAnimator.ofFloat(contentView, View.SCALE_X, 1.0f, 0.85f)
                    val scaleYAnimator = ObjectAnimator.ofFloat(contentView, View.SCALE_Y, 1.0f, 0.85f)
                    val alphaAnimator = ObjectAnimator.ofFloat(contentView, View.ALPHA, 1.0f, 0.0f)
                    // offset is how far the container slides up: the content height plus the tool
                    // rect's top, or plus 0 when the rect is null. For example, a height of 600
                    // and a top of 40 give an offset of 640. The container then moves to
                    // translationY -640 while its height grows by 640.
                    val offset = contentView.height + (toolBox.toolRect?.top ?: 0.0f)
                    val translateAnimator = ObjectAnimator.ofFloat(toolBox.containerView, View.TRANSLATION_Y, -offset)
                    val startHeight = toolBox.containerView?.height
                    val endHeight = toolBox.containerView?.let { it.height + offset }
                    // startHeight!! throws when containerView is null. Each height frame goes to
                    // an update handler built with code 1 and the tool box.
                    val heightAnimator = ValueAnimator.ofInt(startHeight!!, endHeight?.toInt() ?: startHeight)
                    heightAnimator.addUpdateListener(DispatchingUpdateListener(1, toolBox))
                    // Any earlier hide animation is cancelled before the new set starts. The new
                    // set is stored afterwards, so the next click can cancel it in turn.
                    toolBox.hideAnimator?.cancel()
                    val animatorSet = AnimatorSet()
                    // All five animators share one Bezier easing and one 350 ms run. A listener
                    // built with code 1 and the tool box is told when the set's events occur.
                    animatorSet.interpolator = BezierInterpolator(0.25f, 0.1f, 0.25f, 1.0f)
                    animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator, translateAnimator, heightAnimator)
                    animatorSet.duration = 350L
                    animatorSet.addListener(ImeAnimatorListener(1, toolBox))
                    animatorSet.start()
                    toolBox.hideAnimator = animatorSet
                }
            }
            12 -> {
                val translateView = target as TranslateView
                // A true tag on the confirm button (there is text) commits the translation. Otherwise the click
                // turns translation off: the switch is saved, config observers are told, message
                // 1002 is sent after 200 ms, and the top bar refreshes its items and selection.
                if (translateView.confirmButton.tag == true) {
                    translateView.commitTranslation()
                } else {
                    // The toast and report come first. The switch is cleared before
                    // changedConfig() is called, so observers read the off value.
                    ToolBarReporter.report(11, 6, 2, PanelPresenter.Companion.Holder.instance.currentPresentType)
                    val context = translateView.context
                    ToastUtil.showToastRes(com.vivo.ai.ime.ui.R.string.toast_translate_view_close, context)
                    TranslateSettings.instance.translateSwitch = false
                    ImeViewManagerApi.getInstance().changedConfig()
                    translateView.messageHandler.sendEmptyMessageDelayed(1002, 200L)
                    // The top bar is refreshed only when it currently exists. Its data is rebuilt
                    // before the adapter is told to redraw.
                    val topBarView = TopBarManager.getInstance().topBarView
                    if (topBarView != null) {
                        topBarView.updateDataBySplit()
                        topBarView.adapter?.notifyDataSetChanged()
                    }
                }
            }
            13 -> (target as InkEasyToolPicker).dismiss()
            14 -> {
                val activity = target as VMemoryImportActivity
                Logger.i("VMemoryImportActivity", "saveVMemoryData")
                val groups = activity.adapter?.groups
                if (groups != null) {
                    // Persons are indexed by id once, so each group finds its person with a map
                    // lookup instead of a scan. If ids repeat, associateBy keeps the last person
                    // with that id.
                    val personsById = VMemoryRepository.personBackup.associateBy { it.id }
                    var changed = false
                    for (group in groups) {
                        // Groups whose id matches no person are skipped without any change.
                        val person = personsById[group.id]
                        if (person != null) {
                            val builder = StringBuilder("savePersonDataImportedStatus person:")
                                .append(person).append(" group:")
                            android.support.v4.media.StringLogHelper.logAppended(group.name, "VMemoryRepository", builder)
                            // Every child is matched against the items of every card detail. An
                            // item counts as changed only when its import flag actually flips. A
                            // newly imported item gets import and sort time set to now and its
                            // value reset to the child's content. Un-importing leaves the times and the value
                            // as they were.
                            for (child in group.children) {
                                for (cardDetail in person.cardDetails) {
                                    // firstOrNull picks only the first item carrying the child's
                                    // id within one card detail. The same child can still update
                                    // matching items in several card details.
                                    val item = cardDetail.others.firstOrNull { it.id == child.id }
                                    if (item != null) {
                                        // State 10 marks an entry chosen for import
                                        val imported = child.status == 10
                                        if (item.imported != imported) {
                                            item.imported = imported
                                            if (imported) {
                                                item.importedTime = System.currentTimeMillis()
                                                item.sortedTime = System.currentTimeMillis()
                                                item.value = child.content
                                            }
                                            changed = true
                                        }
                                        Logger.i(
                                            "VMemoryRepository",
                                            StringBuilder("savePersonDataImportedStatus person.name:")
                                                .append(person.name).append(" content:").append(item.value)
                                                .append(" isImported:").append(item.imported)
                                                .append(" importedTime:").append(item.importedTime)
                                                .append(" sortedTime:").append(item.sortedTime).toString()
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // The plugin event fires only when at least one import flag flipped. The save
                    // below runs whether or not anything changed.
                    if (changed) {
                        PluginAgent.aop(null, "10343", null, VMemoryRepository, arrayOf<Any>())
                    }
                    // The whole backup list is written as JSON under k_v_memory_profile, and the
                    // keyboard cache is rebuilt from that same list. The imported flag becomes
                    // true when countCards returns more than 0.
                    val json = Gson().toJson(VMemoryRepository.personBackup)
                    KeyValueStore.instance.putString("k_v_memory_profile", json)
                    KeyboardCacheServiceHolder.service.buildKeyboardCache(VMemoryRepository.personBackup)
                    val importedCount = VMemoryRepository.countCards(VMemoryRepository.personBackup)
                    KeyValueStore.instance.putBoolean("k_v_memory_imported", importedCount > 0)
                    Logger.i("VMemoryRepository", "savePersonDataImportedStatus count:$importedCount")
                }
                // The activity finishes even when the adapter or its groups are null. In that case
                // nothing is saved.
                activity.finish()
            }
            15 -> {
                val container = target as VoicePopupKeyboardContainer
                // A click only releases an existing touch lock. An unlocked container ignores the
                // click.
                if (container.isTouchLocked) {
                    container.isTouchLocked = false
                }
            }
            // With no callback set, the retry click does nothing.
            16 -> (target as VWriteAdapter).callback?.onRetry()
            17 -> SettingSelectPopupWindow.handleClick(target as SettingSelectPopupWindow, v)
            18 -> FormulaPopupManager.handleClick(target as PopTipsWindow, v)
            19 -> {
                val activity = target as SkinCreateFinalActivity
                // The whole skin build runs only while the input method service exists. Otherwise
                // the click does nothing at all.
                if (ImeServiceProvider.Companion.Holder.instance.inputMethodService != null) {
                    val imagePath = activity.dataBean!!.path
                    val options = BitmapFactory.Options()
                    // decodeFile fills the Options, so outMimeType holds the source image's MIME
                    // type. The returned bitmap is not kept.
                    BitmapFactory.decodeFile(imagePath, options)
                    val outMimeType = options.outMimeType
                    // A GIF source shows the GIF mark and stops the animated drawable before the
                    // skin is built.
                    if (!TextUtils.isEmpty(outMimeType) && outMimeType.contains("gif")) {
                        activity.gifMarkView?.visibility = View.VISIBLE
                        activity.gifDrawable.stop()
                    }
                    val packageManager = AppContextHolder.appContext!!.packageManager
                    try {
                        // 128 is PackageManager.GET_META_DATA. mTag becomes true only when the
                        // package's metadata has the boolean entry set to true. A missing bundle
                        // or key gives false.
                        val metaData = packageManager.getApplicationInfo("com.bbk.theme", 128).metaData
                        activity.mTag = metaData != null && metaData.getBoolean("themeres.support.inputskin.indatadir")
                        Logger.i("SkinCreateFinalActivity", "mTag=" + activity.mTag)
                    } catch (e: PackageManager.NameNotFoundException) {
                        Logger.e("SkinCreateFinalActivity",
                            "readMetaDataFromApplication:stacktrace:" + VLog.getStackTraceString(e))
                        // When the first package is not installed, the second package name is
                        // tried the same way. When neither is installed, mTag keeps its previous
                        // value.
                        try {
                            val metaData = packageManager.getApplicationInfo("com.bbk.lite.theme", 128).metaData
                            activity.mTag = metaData != null
                                && metaData.getBoolean("themeres.support.inputskin.indatadir")
                            Logger.i("SkinCreateFinalActivity", "mTag=" + activity.mTag)
                        } catch (e2: PackageManager.NameNotFoundException) {
                            Logger.e("SkinCreateFinalActivity",
                                "readMetaDataFromApplication:stacktrace:" + VLog.getStackTraceString(e2))
                        }
                    }
                    // The background drawable is layered over itself and rendered with the adjust
                    // seek bar level divided by 10. For example, level 5 gives 0.5.
                    val backgroundLayers = LayerDrawable(arrayOf(activity.bgImageView.drawable, activity.bgImageView.drawable))
                    activity.previewImageView.setImageDrawable(
                        PreviewDrawableHelper.render(activity, backgroundLayers, activity.adjustSeekBar.currentTickLevel / 10.0f))
                    Logger.i("SkinCreateFinalActivity", "getSkinPath:" + activity.mTag)
                    // A fixed folder under /data is used only when mTag is true. Otherwise
                    // skinPath stays empty and the click ends at the toast below.
                    var skinPath = if (activity.mTag) {
                        "/data/bbkcore/bbkthemeres/diyinput/"
                    } else {
                        ""
                    }
                    if (!TextUtils.isEmpty(skinPath)) {
                        try {
                            val rootDir = File(skinPath)
                            if (!rootDir.exists()) {
                                rootDir.mkdir()
                            }
                            // Skin folders are numbered; the new one takes the next free number
                            val names = rootDir.list()
                            val nextIndex: Int
                            if (names != null && names.size != 0) {
                                // Every entry name must parse as an integer. A non-numeric name
                                // throws, the catch empties skinPath, and the toast branch runs.
                                // For example, folders 1, 3 and 7 give nextIndex 8. An empty or
                                // unlistable folder gives 1.
                                var maxIndex = Integer.parseInt(names[0])
                                for (i in names.indices) {
                                    if (Integer.parseInt(names[i]) > maxIndex) {
                                        maxIndex = Integer.parseInt(names[i])
                                    }
                                }
                                nextIndex = maxIndex + 1
                            } else {
                                nextIndex = 1
                            }
                            // The base path ends with a slash, so appending the number directly
                            // forms the new folder's path.
                            val skinDir = File(skinPath + nextIndex)
                            if (!skinDir.exists()) {
                                skinDir.mkdirs()
                            }
                            skinDir.absolutePath
                            skinDir.canRead()
                            skinDir.canWrite()
                            skinDir.canExecute()
                            // Access to the new folder is granted. When mTag is set, the whole
                            // root tree also gets its permissions set recursively.
                            PathPermission.grant(skinDir.absolutePath)
                            if (activity.mTag) {
                                FileUtils.setPermissionsRecursive(rootDir)
                            }
                            // From here on skinPath is the absolute folder path with no trailing
                            // slash, so every later path adds the '/' itself.
                            skinPath = skinDir.absolutePath
                        } catch (e: Exception) {
                            skinPath = ""
                        }
                    }
                    if ("" != skinPath) {
                        val keyboardDrawable = activity.previewImageView.drawable
                        val overlayDrawable: Drawable
                        val keyboardView = activity.keyboardView
                        // Without a keyboard view, the preview image is layered over itself.
                        // Otherwise a bitmap copied from the keyboard's drawing cache becomes the
                        // top layer, and the cache is switched off again right after the copy.
                        if (keyboardView == null) {
                            overlayDrawable = activity.previewImageView.drawable
                        } else {
                            keyboardView.isDrawingCacheEnabled = true
                            keyboardView.buildDrawingCache()
                            val bitmap = Bitmap.createBitmap(keyboardView.drawingCache)
                            keyboardView.isDrawingCacheEnabled = false
                            overlayDrawable = BitmapDrawable(bitmap)
                        }
                        val previewLayers = LayerDrawable(arrayOf(keyboardDrawable, overlayDrawable))
                        // The combined preview is shown in backgroundView. Its bitmap is then
                        // written as theme_preview.png at PNG quality 100.
                        activity.backgroundView.setImageDrawable(PreviewDrawableHelper.render(activity, previewLayers, -1.0f))
                        val previewFile = File("$skinPath/theme_preview.png")
                        var stream: FileOutputStream? = null
                        try {
                            // The cast needs the rendered drawable to be a BitmapDrawable. Only a
                            // missing file is caught here, and the finally block closes the stream
                            // whenever it was opened.
                            stream = FileOutputStream(previewFile)
                            (activity.backgroundView.drawable as BitmapDrawable).bitmap
                                .compress(Bitmap.CompressFormat.PNG, 100, stream)
                        } catch (e: FileNotFoundException) {
                            Logger.e("SkinCreateFinalActivity",
                                "saveThemePreview.catch:stacktrace:" + VLog.getStackTraceString(e))
                        } finally {
                            if (stream != null) {
                                try {
                                    stream.close()
                                } catch (e: IOException) {
                                    android.support.v4.media.StringLogHelper.logWithStackTrace(e,
                                        StringBuilder("saveThemePreview.finally.catch:stacktrace:"), "SkinCreateFinalActivity")
                                }
                            }
                        }
                        // cloudColor comes from the preview bitmap's dominant swatch, as hex, or
                        // is 000000 when Palette finds no dominant swatch.
                        val palette = Palette.from((activity.previewImageView.drawable as BitmapDrawable).bitmap)
                            .generate()
                        if (palette.dominantSwatch != null) {
                            activity.cloudColor = SkinCreateFinalActivity.colorToHex(palette.dominantSwatch!!.rgb)
                        } else {
                            activity.cloudColor = "000000"
                        }
                        Logger.e("SkinCreateFinalActivity", "cloudColor==" + activity.cloudColor)
                        ThemeUtil.setApplying(false)
                        // theme_text_color gets '#' followed by textColor, written before the
                        // keyboard colour entries.
                        SkinCreateFinalActivity.writeJsonValue("$skinPath/theme_info.json", "$.theme_info.theme_text_color",
                            "#" + activity.textColor)
                        val keyboardJson = skinPath + "/config/kb_port/keyboard.json"
                        val faceJson = "$skinPath/config/kb_port/face.json"
                        val quickSettingJson = "$skinPath/config/kb_port/quick_setting.json"
                        val animJson = "$skinPath/config/template/kb_anim.json"
                        val templateJson = "$skinPath/config/template/kb_template.json"
                        val sourcePath = activity.dataBean!!.path
                        val sourceOptions = BitmapFactory.Options()
                        BitmapFactory.decodeFile(sourcePath, sourceOptions)
                        val sourceMimeType = sourceOptions.outMimeType
                        // Non-GIF sources point the animation template's background at the WebP
                        // resource. GIF sources leave kb_anim.json unchanged.
                        if (TextUtils.isEmpty(sourceMimeType) || !sourceMimeType.contains("gif")) {
                            SkinCreateFinalActivity.writeJsonValue(animJson, "$.TYPE_animation_panel.animation.background.path",
                                "animation/res_bg2.webp")
                            SkinCreateFinalActivity.writeJsonValue(animJson,
                                "$.TYPE_animation_panel.animation.background.animation_type", "webp")
                        }
                        // Each color is written as a prefix followed by textColor (the text colour) or cloudColor. A
                        // prefix like "#80", "#4F", "#40" or "#1A" adds an alpha byte, so that
                        // entry gets the color at partial opacity. For example, "#80" with FFFFFF
                        // gives #80FFFFFF, which is 128/255, about 50% opaque. A plain "#" leaves
                        // the color with no alpha byte.
                        SkinCreateFinalActivity.writeJsonValue(keyboardJson, "$.Long_Press_Delete_Popup_In_Text.style.text-color",
                            writeColor(writeColor(writeColor(writeColor(writeColor(writeColor(writeColor(writeColor(writeColor(writeColor(writeColor(writeColor(writeColor(writeColor(StringBuilder("#"),
                            activity.textColor, templateJson, "$.TYPE_enter.style.color-filter", "#"), activity.textColor, faceJson,
                            "$.Face_Keyboard_SearchIconView.style.color-filter", "#"), activity.cloudColor, keyboardJson,
                            "$.Face_Search_EditBgView.style.background-color", "#"), activity.textColor, keyboardJson,
                            "$.Drag_Bar_Text.style.text-color", "#"), activity.textColor, keyboardJson,
                            "$.Drag_Bar_Move.style.text-color", "#"), activity.cloudColor, keyboardJson,
                            "$.Drag_Bar_Bg.style.background-color", "#"), activity.cloudColor, keyboardJson,
                            "$.Drag_Bar_Input.style.background-color", "#"), activity.cloudColor, keyboardJson,
                            "$.Drag_Button_Bg.style.background-color", "#"), activity.cloudColor, keyboardJson,
                            "$.Drag_Bar_Func_Text.style.background-color", "#80"), activity.textColor, keyboardJson,
                            "$.Composing_Bottom_line.style.background-color", "#"), activity.cloudColor, keyboardJson,
                            "$.LongPress_Hint_Bg.style.background-color", "#"), activity.cloudColor, keyboardJson,
                            "$.LongPress_Hint_Text.style.background-color", "#"), activity.cloudColor, keyboardJson,
                            "$.UpFloat_Hint_Text.style.background-color", "#"), activity.textColor, keyboardJson,
                            "$.Long_Press_Delete_Popup_In_Image.style.color-filter", "#").append(activity.textColor)
                            .toString())
                        // These three popup colours are fixed values and do not follow textColor
                        // or cloudColor.
                        SkinCreateFinalActivity.writeJsonValue(keyboardJson, "$.Long_Press_Delete_Popup_Out.style.background-color",
                            "#FF222222")
                        SkinCreateFinalActivity.writeJsonValue(keyboardJson,
                            "$.Long_Press_Delete_Popup_In_Layout.style.background-color", "#FF222222")
                        SkinCreateFinalActivity.writeJsonValue(keyboardJson,
                            "$.Long_Press_Delete_Popup_In_Layout.style.background-color-press", "#FFFF3636")
                        // Each call writes its own key with the builder it receives and returns
                        // the prefix for the next key, so a prefix belongs to the key after it.
                        // For example, the Custom_Symbol_Add call writes '#' plus cloudColor, and
                        // its '#4F' goes to Custom_Tool_Bar_Item as '#4F' plus textColor. The
                        // final '#80' reaches the outer call, so Face_Keyboard_BottomItem's press
                        // colour is '#80' plus textColor.
                        SkinCreateFinalActivity.writeJsonValue(faceJson, "$.Face_Keyboard_BottomItem.style.background-color-press",
                            writeColor(writeColor(writeColor(writeColor(writeColor(writeColor(writeColor(writeColor(writeColor(writeColor(writeColor(writeColor(writeColor(writeColor(writeColor(writeColor(StringBuilder("#"),
                            activity.cloudColor, keyboardJson, "$.Sticker_LorlaLio_Bg.style.background-color", "#"), activity.cloudColor, keyboardJson,
                            "$.Voice_LongPress_Hint_Bg.style.background-color", "#"), activity.cloudColor, keyboardJson,
                            "$.Voice_LongPress_Hint_Text.style.background-color", "#"), activity.cloudColor, keyboardJson,
                            "$.Translate_View_Bg.style.background-color", "#"), activity.cloudColor, keyboardJson,
                            "$.Translate_View_Bg_Float.style.background-color", "#"), activity.cloudColor, keyboardJson,
                            "$.Compose_Float_Edit_Bg.style.background-color", "#"), activity.cloudColor, keyboardJson,
                            "$.Custom_Symbol_Add.style.background-color", "#4F"), activity.textColor, keyboardJson,
                            "$.Custom_Tool_Bar_Item.style.color-filter", "#4F"), activity.textColor, keyboardJson,
                            "$.Custom_Tool_Bar_Item_Box_Bg.style.color-filter", "#40"), activity.textColor, quickSettingJson,
                            "$.SplitAndChoice_Bar_Item.style.background-color", "#1A"), activity.textColor, faceJson,
                            "$.Face_Keyboard_AICreateButton.style.background-color", "#1A"), activity.textColor, faceJson,
                            "$.Face_Keyboard_AICreateItem.style.background-color", "#40"), activity.textColor, quickSettingJson,
                            "$.QuickPhrase_Item.style.background-color", "#40"), activity.textColor, quickSettingJson,
                            "$.Clipboard_Item.style.background-color", "#40"), activity.textColor, quickSettingJson,
                            "$.ADD_Useful_Expressions_InputLayout.style.background-color", "#"), activity.cloudColor, quickSettingJson,
                            "$.Bottom_Delete_Tv.style.background-color", "#80").append(activity.textColor).toString())
                        // skinPath is a var, so it is copied into a val for the task. Saving the
                        // background and switching the theme run through TaskExecutor, after every
                        // JSON write above has finished on this thread.
                        val themePath = skinPath
                        val task = Runnable {
                            // The background is saved as the GIF itself or as a WebP still, then
                            // the new skin is switched to.
                            if (TextUtils.isEmpty(sourceMimeType) || !sourceMimeType.contains("gif")) {
                                SkinCreateFinalActivity.saveBgWebp(activity, themePath)
                            } else {
                                SkinCreateFinalActivity.saveBgGif(activity, themePath)
                            }
                            SkinCreateFinalActivity.switchThemeAndReturn(activity, themePath)
                        }
                        TaskExecutor.execute(task)
                    } else {
                        // Reached when no skin folder could be made. The message is shown as
                        // given.
                        ToastUtil.showToastText(activity.applicationContext,
                            "\u5c1a\u672a\u652f\u6301\u975e\u5185\u7f6e\u673a\u578b\uff0c\u540e\u7eed\u529f\u80fd\u5f00\u53d1\u4e2d")
                    }
                }
            }
            20 -> KeyFeedbackView.handleClick(target as KeyFeedbackView)
            21 -> {
                val activity = target as AgreementAndPrivacyPolicyActivity
                // The current agreed value is logged before any change.
                LogFormatter.logBoolean("mBtnAgreement setOnClickListener isAgreed = ", "AgreementAndPrivacyPolicyActivity",
                    activity.agreed)
                // The new agreement state is pushed to the activity and the permission manager
                // first, and agreed flips afterwards. Inside the branches, agreed still holds
                // the old value.
                if (!activity.agreed) {
                    activity.updateAgreementViews(true)
                    PermissionApi.Companion.Holder.instance.privacyPolicyStateChange(true)
                } else {
                    activity.updateAgreementViews(false)
                    PermissionApi.Companion.Holder.instance.privacyPolicyStateChange(false)
                }
                activity.agreed = !activity.agreed
            }
            22 -> (target as BaseSettingActivity).onBackPressedDispatcher.onBackPressed()
            23 -> HtmlBadCaseActivity.handleClick(target as HtmlBadCaseActivity, v)
            24 -> {
                val warnDialog = target as AccessibilityWarnDialog
                // The warning is recorded as shown before the dialog is dismissed.
                AccessibilityWarnDialog.Prefs.markWarned()
                AccessibilityWarnDialog.dismissDialog()
            }
            25 -> (target as RealTimePictureTipDialog).dismissDialog()
            26 -> (target as SwitchHandwritingKeyboardDialog).dismiss()
            27 -> {
                val blankView = target as JBlankView
                val intent = Intent("android.settings.SETTINGS")
                // NEW_TASK is needed because the settings screen is started from a view's context,
                // which may not be an activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                blankView.context.startActivity(intent)
            }
            28 -> {
                val searchView = target as FaceSearchView
                val editText = searchView.searchEditView
                // The search event is reported only when the field did not have focus yet. In both
                // cases the field is then cleared and focused.
                if (!editText.hasFocus()) {
                    PluginAgent.aop(null, "10292", null, searchView,
                        arrayOf<Any>(RecommendManager.instance.from.value.toString()))
                }
                editText.setText("")
                editText.requestFocus()
            }
            else -> {
                // Every type value not matched above lands here, so the target must be a
                // NightModeSettingView.
                val nightModeView = target as NightModeSettingView
                val lightModeItem = nightModeView.lightModeItem!!
                // Nothing happens when light mode is already selected. Otherwise follow-system is
                // forced off so the manual choice sticks. The toast appears only when it was on.
                if (!lightModeItem.isSelected) {
                    val followSystemSwitch = nightModeView.followSystemSwitch!!
                    if (followSystemSwitch.isChecked) {
                        val message = nightModeView.context.resources
                            .getString(SettingR.string.finish_follow_system_night_mode)
                        ToastUtil.showToastText(nightModeView.context, message)
                    }
                    followSystemSwitch.setChecked(false)
                    // Day mode is selected only after the switch is off. The tool bar report then
                    // records the night theme item with the current present type.
                    nightModeView.selectMode(app.util2.NavigationBarUtils.MODE_DAY)
                    val currentPresentType = PanelPresenter.Companion.Holder.instance.currentPresentType
                    ToolBarReporter.report(ToolBarReporter.ItemType.NIGHT_THEME.index, 1, 1, currentPresentType)
                }
            }
        }
    }
}

/**
 * Ends the colour in builder with value, writes it into the JSON file at path under key, and starts
 * the next colour with prefix.
 */
private fun writeColor(builder: StringBuilder, value: String?, path: String?, key: String, prefix: String): StringBuilder {
    // value is appended as given, so a null value adds the text "null" to the colour.
    SkinCreateFinalActivity.writeJsonValue(path, key, builder.append(value).toString())
    // A new builder is returned rather than the old one being cleared. The caller's next call
    // completes that builder with its own value and key.
    return StringBuilder(prefix)
}
