/*
 * Routes a click to one of five behaviours picked by the integer `action` fixed at construction,
 * casting `target` and `extra` to whatever types that action expects. Code 0 opens the lexicon
 * download screen for a label, code 1 deletes, cancels or starts the Japanese keyboard download,
 * code 2 hands the click to the colour menu, and code 3 writes a setting, reapplies the IME config
 * and shows the floating view. Any other code leaves edit mode on the local lexicon screen and
 * resets its scroll layout margin. The casts are unchecked, so a caller passing mismatched objects
 * gets a ClassCastException at click time.
 */
package com.vivo.ai.ime.operation.ui.adapter

import android.content.Context
import android.content.Intent
import android.view.View

import com.torviria.widget.toolbar.VToolbar
import com.vivo.ai.ime.operation.ui.activity.LexiconDownloadActivity
import com.vivo.ai.ime.operation.ui.activity.LocalLexiconActivity
import com.vivo.ai.ime.operation.ui.fragment.LocalLexiconFragment
import com.vivo.ai.ime.setting.fragment.MultiKeyboardFragment
import com.vivo.ai.ime.ui.view.DownloadButton
import com.vivo.penengine.easypicker.menu.ColorMenu
import com.vivo.penengine.easypicker.toolview.BaseToolView
import com.vivo.springkit.nestedScroll.NestedScrollLayout

import ime.config2.ImeConfigHelper
import ime.config2.ImeViewManagerApi as ImeConfigManager

import app.util2.DeviceUtils
import app.util2.NavigationBarUtils
import app.util2.SystemBarUtils
import util.LogUtil
import app.util2.ViewUtils

import app.lorlalio.RtpPresenter

import app.service.KeyboardDownloadServiceHolder

import com.vivo.ai.ime.setting.ImeSettings

import data.model.LexiconLabelItem

/**
 * 动作点击监听器

 *
 */
class ActionClickListener(val action: Int, val target: Any, val extra: Any) :
    View.OnClickListener {
    /**
     * Only the colour-menu branch uses the clicked view itself; every other branch works from
     * `target` and `extra`.
     */
    override fun onClick(view: View) {
        when (action) {
            ACTION_WORD_LABEL_JUMP -> {
                val adapter = target as LexiconLabelAdapter
                val item = extra as LexiconLabelItem
                val context = adapter.context
                val downloadActivityIntent = Intent(context, LexiconDownloadActivity::class.java)
                // The label id and name travel as the extras "labelId" and "labelName", which is
                // how the download screen knows which label to show.
                downloadActivityIntent.putExtra("labelId", item.labelId)
                downloadActivityIntent.putExtra("labelName", item.labelName)
                // If the adapter has no context, nothing is started.
                context?.startActivity(downloadActivityIntent)
            }
            ACTION_DOWNLOAD_CLICK -> {
                val fragment = target as MultiKeyboardFragment
                val button = extra as DownloadButton
                val downloadService = KeyboardDownloadServiceHolder.keyboardDownloadService
                // The fragment's status listener is registered before any service call, so it
                // hears the result of this click.
                downloadService.addListener(fragment.downloadStatusListener)
                // The button is disabled for 500 ms to absorb repeated taps, and the posted
                // runnable re-enables it.
                button.isClickable = false
                button.postDelayed({ button.isClickable = true }, 500L)
                // The re-enable is already scheduled, so returning here on a missing context still
                // restores clickability.
                val context = button.context ?: return
                // A selected button is handled as an installed keyboard and triggers deletion.
                if (button.isSelected) {
                    downloadService.deleteKeyboard(context, "JAPANESE")
                } else {
                    val progress = button.progress
                    // A progress strictly between 0 and 100 counts as a download in flight and is
                    // cancelled. For example, 42.0 cancels, while 0.0 or 100.0 starts a fresh
                    // download.
                    if (progress > 0.0f && progress < 100.0f) {
                        downloadService.cancelDownload("JAPANESE")
                    } else {
                        downloadService.downloadKeyboard(context, "JAPANESE")
                    }
                }
            }
            ACTION_COLOR_MENU_CLICK -> {
                val colorMenu = target as ColorMenu
                val toolView = extra as BaseToolView
                ColorMenu.onToolClick(colorMenu, toolView, view)
            }
            ACTION_REAL_TIME_PICTURE_SHOW -> {
                val rtpPresenter = target as RtpPresenter
                val context = extra as Context
                LogUtil.log("LorlaLioPresent", "switchToMyFloat")
                // The config object is fetched before the setting is written, and the order of
                // setIntValue, applyConfig, changedConfig and then showFloatView is kept as
                // written.
                val config = ImeConfigManager.instance.getConfig()
                ImeSettings.instance.setIntValue("real_time_picture_show", 0)
                ImeConfigHelper.applyConfig(context, config)
                ImeConfigManager.instance.changedConfig()
                rtpPresenter.showFloatView(context)
            }
            else -> {
                // Leave edit mode and restore the offset of the scroll layout
                val toolbar = target as VToolbar
                val fragment = extra as LocalLexiconFragment
                toolbar.setEditMode(false)
                fragment.adapter?.setEditMode(false)
                fragment.hideMenuWithAnimation()
                fragment.updateContentMargins(true)
                // The host activity is cast directly, so this branch requires the fragment to live
                // in LocalLexiconActivity.
                val scrollLayout: NestedScrollLayout? = (fragment.activity as LocalLexiconActivity).mScrollLayout
                val context: Context? = fragment.mContext
                // With a navigation bar, the margin is a flat 1dp. Without one, the margin is 10dp
                // plus the status bar height: if 10dp converts to 30px on a density-3 screen and
                // the status bar is 80px, the margin is 110px.
                if (NavigationBarUtils.getNavigationBarHeight(context) != 0) {
                    ViewUtils.setMargin(
                        scrollLayout,
                        DeviceUtils.dpToPx(context, 1.0f)
                    )
                } else {
                    val statusBarHeight = SystemBarUtils.getStatusBarHeight(context)
                    ViewUtils.setMargin(
                        scrollLayout,
                        DeviceUtils.dpToPx(context, 10.0f) + statusBarHeight
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Action codes for the constructor; any value outside 0 to 3 falls into the edit-mode exit
         * branch.
         */
        const val ACTION_WORD_LABEL_JUMP = 0
        const val ACTION_DOWNLOAD_CLICK = 1
        const val ACTION_COLOR_MENU_CLICK = 2
        const val ACTION_REAL_TIME_PICTURE_SHOW = 3
    }
}
