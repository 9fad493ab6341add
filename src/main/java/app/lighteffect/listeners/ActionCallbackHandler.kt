/*
 * Routes six unrelated callbacks through one class that keeps two untyped references, owner and
 * target, and each callback casts them to the types it needs. The callbacks cover tab titles,
 * shutter glow progress, surface light resizing, lexicon edit mode from the toolbar, and the app
 * upgrade query result. The glow progress path keeps the last seen progress in target's first
 * float, so one FloatArray must be handed to the handler and reused across frames. The upgrade
 * path reads and writes three counters in ImeSettings to limit how often one version is announced,
 * then posts a notification through the platform NotificationManager.
 */
package app.lighteffect.listeners

import android.animation.ObjectAnimator
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NotificationCompat
import animation.Observers
import app.callbacks.ShaderUniformSetter
import app.util2.DeviceUtils
import app.util2.IntentUtils
import app.util2.LogUtil2
import app.util2.SystemServices
import com.torviria.widget.toolbar.VToolbar
import com.vivo.ai.ime.operation.R
import com.vivo.ai.ime.operation.ui.fragment.LocalLexiconFragment
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.upgrade.ApkUpgradeManager
import com.vivo.systemlighteffect.edgelight.outergrow.ShutterButtonOuterGlowEffect
import com.vivo.systemlighteffect.panellight.ShutterButtonSurfaceLightEffect
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo
import events.EventSource
import render.EffectRenderer
import tabs.VTabLayoutMediator
import com.torviria.widget.tabs.internal.VTabLayoutInternal
import com.vivo.ai.ime.setting.R as SettingR
import com.vivo.ai.ime.ui.R as UiR

/**
 * One handler type serves several callbacks. What owner and target must be depends on the callback
 * invoked, and a mismatch throws ClassCastException.
 */
class ActionCallbackHandler : EffectRenderer.SizeChangedListener, OnUpgradeQueryListener, EventSource.Listener,
    Toolbar.OnMenuItemClickListener, Observers.ProgressListener, VTabLayoutMediator.TabConfigurationStrategy {
    /**
     * The required type of owner and target differs per callback; onConfigureTab reads only
     * target.
     */
    val owner: Any?
    val target: Any?

    constructor(owner: Any?, target: Any?) {
        this.owner = owner
        this.target = target
    }

    // 按进度增量累加光晕进度与透明度，并同步到渲染器
    /** The key feedback tabs: target holds the tab titles, one per page. */
    override fun onConfigureTab(tab: VTabLayoutInternal.Tab, position: Int) {
        // position indexes target directly, so the array needs at least as many entries as the
        // mediator has pages.
        tab.setText((target as Array<*>)[position] as CharSequence?)
    }

    /**
     * Each frame adds only the change since the previous frame, kept in target[0]: with last 0.2,
     * progress 0.5 and glowProgress 0.4, glow becomes 0.7. Both values are capped at 1 but not
     * floored, so a falling progress lowers them.
     */
    override fun onAnimationProgress(progress: Float) {
        owner as ShutterButtonOuterGlowEffect

        owner.run {
            glowProgress = Math.min(1.0F, glowProgress + (progress - (target as FloatArray)[0]))
            // Alpha moves alphaSpeed times faster than glow: with alphaSpeed 2, the same 0.3 step
            // raises alphaProgress from 0.1 to 0.7.
            alphaProgress = Math.min(1.0f, alphaProgress + (progress - target[0]) * alphaSpeed)
            // Stored only after both deltas are computed; storing it earlier would make the alpha
            // delta zero.
            target[0] = progress
            glowRenderer.updateProgress(glowProgress)
            // Maps to the 0 to 255 paint range: maxAlpha 0.8 and alphaProgress 0.5 give 102.
            glowRenderer.paint.alpha = (maxAlpha * alphaProgress * 255.0f).toInt()
            ShaderUniformSetter.setFlowAlpha(flowShader, alphaProgress * flowAlphaFactor)
        }
    }

    // 按新尺寸更新渲染区域与缩放比例
    override fun onSizeChanged(w: Int, h: Int) {
        owner as ShutterButtonSurfaceLightEffect
        (target as EffectRenderer.CircleRenderer).run {
            // The circle is recentred on every resize, so 300 by 200 gives the centre 150, 100.
            centerX = w / 2.0f
            centerY = h / 2.0f
            width = w.toFloat()
            height = h.toFloat()
        }
        // baseWidth is taken from the first size seen and kept on later resizes, so scaling stays
        // relative to that first width.
        if (owner.baseWidth <= 0.0f) {
            owner.baseWidth = w.toFloat()
        }
        val baseWidth = owner.baseWidth
        val colorRectRenderer = owner.colorPlate
        if (colorRectRenderer != null) {
            // With refWidth 600 and a base width of 300, the colour plate is drawn at scale 2.
            colorRectRenderer.engine.scale = owner.refWidth / baseWidth
            // The same negated inset is applied to x and y, shifting the plate by edgeInset on
            // both axes.
            val inset = -owner.edgeInset
            androidx.appcompat.app.ShaderUniformSetters.setOffset(colorRectRenderer, inset, inset)
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // 本地词库进入编辑模式
        (owner as VToolbar).let { itVToolBar ->
            target as LocalLexiconFragment
            // Only item id 0 enters edit mode; other ids do nothing, but the click is still
            // reported as handled.
            if (item.itemId == 0) {
                itVToolBar.setEditMode(true)
                target.run {
                    adapter?.setEditMode(true)
                    itVToolBar.setLeftButtonText(getString(R.string.lexicon_select_all))
                    // The title starts from a selected count of 0, matching updateDeleteMenu(0)
                    // below.
                    itVToolBar.setCenterTitleText(
                        String.format(
                            getString(R.string.lexicon_title_choice),
                            "0"))

                    updateDeleteMenu(0)
                    menuView?.visibility = View.VISIBLE
                    // The delete menu slides from 94 dp below its place to a 4-pixel offset over
                    // 300 ms.
                    ObjectAnimator.ofFloat(
                            menuView, View.TRANSLATION_Y,
                            DeviceUtils.dpToPx(mContext, 94F).toFloat(), 4F
                        )
                        .apply {
                            duration = 300
                            start()
                        }

                    updateContentMargins(false)
                }
            }
        }
        return true
    }

    // 同一版本的更新通知次数有上限，未超过时弹出升级通知
    override fun onUpgradeQueryResult(info: AppUpdateInfo) {
        (owner as ApkUpgradeManager).run {
            if (info.needUpdate) {
                val vername = info.vername
                val vercode = info.vercode
                val settings = ImeSettings.Companion.Holder.instance
                var updateShowNotifyCount = settings.getIntValue("updateShowNotifyCount")
                val versionCodeSaved = settings.getIntValue("updateVersionCode")
                val lastCheckedUpdateVersionCode = settings.getIntValue("lastCheckedUpdateVersionCode")
                // Nothing happens when the offered version equals the one stored under
                // updateVersionCode.
                if (versionCodeSaved != vercode) {
                    // A version newer than the last one announced restarts the count. For example,
                    // last 100 and offered 101 reset it to 0; this path then shows the
                    // notification and stores count 1 and last 101.
                    if (vercode > lastCheckedUpdateVersionCode) {
                        updateShowNotifyCount = 0
                        settings.setIntValue("updateShowNotifyCount", 0)
                    }
                    // checkType is the per-version limit: with 3, version 101 is also announced on
                    // the next two queries, and after that a count of 3 blocks it.
                    if (updateShowNotifyCount >= checkType) {
                        LogUtil2.logInfo("PinyinIME.APKUpgradeManager",
                            "no need to update ,for this version has notified over 3 times in the same version")
                    } else {
                        settings.setIntValue("updateShowNotifyCount", updateShowNotifyCount + 1)
                        settings.setIntValue("lastCheckedUpdateVersionCode", vercode)
                        (target as Context).run {
                            val contentTitle = resources.getString(SettingR.string.vivo_upgrade_app_new_version_fornotification)
                            val contentText = resources.getString(SettingR.string.vivo_update_message, vername)
                            LogUtil2.logInfo("PinyinIME.APKUpgradeManager", "showNotification: contentTitle=" + contentTitle + ", contentText=" + contentText)
                            val notificationIntent = IntentUtils.createSettingIntent()
                            // NEW_TASK lets the activity start from a non-Activity context;
                            // CLEAR_TOP clears activities above an existing settings activity.
                            notificationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                            notificationIntent.putExtra("vivo_upgrade_notify", true)
                            // Request code 1 with FLAG_UPDATE_CURRENT replaces the extras of a
                            // pending intent already made for this intent.
                            val contentIntent = PendingIntent.getActivity(this,
                                1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                            val notificationManager = SystemServices.getNotificationManager()
                            // The same number serves as the channel id here and as the
                            // notification id below.
                            val channelId = 234868463.toString()
                            notificationManager.createNotificationChannel(
                                NotificationChannel(
                                    channelId,
                                    "channel_name",
                                    NotificationManager.IMPORTANCE_HIGH))

                            val builder = NotificationCompat.Builder(this, channelId)
                            val extras = Bundle()
                            extras.putInt("vivo.summaryIconRes", UiR.drawable.ic_notification_logo)
                            builder.setSmallIcon(UiR.drawable.ic_notification_status_white).setExtras(extras)

                            builder.setWhen(System.currentTimeMillis())
                                .setContentTitle(contentTitle)
                                .setContentText(contentText)
                                .setAutoCancel(true)
                                .setTicker(contentTitle)
                                .setContentIntent(contentIntent)
                                .setPriority(NotificationCompat.PRIORITY_HIGH)

                            val notification = builder.build()
                            // Assigning rather than or-ing replaces any other defaults, so only
                            // the default sound is used.
                            notification.defaults = Notification.DEFAULT_SOUND

                            // Cancelling first removes an earlier upgrade notification with this
                            // id before the new one is posted.
                            notificationManager.cancel(234868463)
                            notificationManager.notify(234868463, notification)
                        }
                    }
                }
            }
        }
    }
}
