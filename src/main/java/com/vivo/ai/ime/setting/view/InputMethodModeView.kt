/*
 * Embeds the local/online mode choice in a layout, with a radio button and a row per mode, all
 * routed to onClick. Construction restores the stored secureMode without announcing it. setOnline
 * updates the checked and selected states, isOnline and the accessibility text, and can send a
 * delayed hover event on the chosen row. Choosing online asks for permission and falls back to
 * local when network permission is missing; choosing local clears the picture and translate
 * features and stores secureMode 0.
 */
package com.vivo.ai.ime.setting.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.LinearLayout
import android.widget.RadioButton

import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.vcodeless.PluginAgent

import ime.framework.base.common.module.api.accessibility.AccessibilityTextFactory
import lib.ime.app.base.module.service.permission.PermissionHelper
import permission.PermissionService
import ime.framework.base.common.module.api.picture.PictureHolder
import ime.framework.base.common.module.api.translate.TranslateHolder
import lib.ime.app.base.setting.PrefsUtils
import com.vivo.ai.ime.setting.ImeSettings as SettingsHolder
import app.util2.ToastUtils
import ime.framework.base.common.util.InputFlags
import com.vivo.ai.ime.util.Logger

public class InputMethodModeView(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet), View.OnClickListener {

        /**
         * Current mode; onClick uses it to ignore taps on the side already chosen.
         */
        var isOnline: Boolean = false;
        /**
         * Declared non-null, so the inflated layout must provide all four ids.
         */
        val localCheckBox: RadioButton
        val onlineCheckBox: RadioButton
        val localModeLayout: LinearLayout
        val onlineModeLayout: LinearLayout

        init {
            LayoutInflater.from(context).inflate(R.layout.layout_inputmethod_mode, this)
            localCheckBox = findViewById(R.id.input_method_local_check_box)
            localCheckBox.setOnClickListener(this)
            onlineCheckBox = findViewById(R.id.input_method_online_check_box)
            onlineCheckBox.setOnClickListener(this)
            localModeLayout = findViewById(R.id.input_method_mode_local)
            localModeLayout.setOnClickListener(this)
            onlineModeLayout = findViewById(R.id.input_method_mode_online)
            onlineModeLayout.setOnClickListener(this)
            // Calls setOnline with trigger false, so no accessibility event is sent while the view
            // is being built.
            restoreSecureMode()
            updateAccessibility()
        }

        fun dismissPermissionDialog() {
            PermissionHelper.permissionManager.dismissPermissionDialog()
        }

        /**
         * Composes each row's spoken text as label, space, tip, and on API 30 and above gives only
         * an unselected row the unselected state label.
         */
        fun updateAccessibility() {
            val accessibilitySelect = context.getString(com.vivo.ai.ime.setting.R.string.accessibility_select)
            val accessibilitySelected = context.getString(com.vivo.ai.ime.setting.R.string.accessibility_selected)
            val accessibilityUnselected = context.getString(com.vivo.ai.ime.setting.R.string.accessibility_unselected)
            val localText = context.getString(R.string.inputmethod_local_mode)
            val localTipText = context.getString(R.string.inputmethod_local_mode_tips)
            val onlineText = context.getString(R.string.inputmethod_online_mode)
            val onlineTipText = context.getString(R.string.inputmethod_online_mode_tips)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                localModeLayout.stateDescription = if (!localModeLayout.isSelected)
                    accessibilityUnselected
                else ""
                onlineModeLayout.stateDescription = if (!onlineModeLayout.isSelected)
                    accessibilityUnselected
                else ""
            }
            AccessibilityTextFactory.setClickable(AccessibilityTextFactory
                .setText(localText + ' ' + localTipText, accessibilitySelect))
                .applyTo(localModeLayout,null)
            AccessibilityTextFactory.setClickable(AccessibilityTextFactory
                .setText(onlineText + ' ' + onlineTipText, accessibilitySelect))
                .applyTo(onlineModeLayout,null)
        }

        /**
         * Selects one side and clears the other, stores the flag and refreshes accessibility. With
         * trigger true it also posts a hover-enter accessibility event on the newly selected row,
         * after 100 ms for online and 200 ms for local.
         */
        fun setOnline(isOnline: Boolean, trigger: Boolean) {
            if (isOnline) {
                localCheckBox.isChecked = false
                localModeLayout.isSelected = false
                onlineCheckBox.isChecked = true
                onlineModeLayout.isSelected = true
            } else {
                localCheckBox.isChecked = true
                localModeLayout.isSelected = true
                onlineCheckBox.isChecked = false
                onlineModeLayout.isSelected = false
            }
            this.isOnline = isOnline
            updateAccessibility()
            Logger.d("InputMethodModeView", "isOnline = $isOnline")
            if (trigger) {
                if (isOnline) {
                    onlineModeLayout.postDelayed({
                        onlineModeLayout.sendAccessibilityEvent(
                            AccessibilityEvent.TYPE_VIEW_HOVER_ENTER
                        )
                    }, 100)
                } else {
                    localModeLayout.postDelayed({
                        localModeLayout.sendAccessibilityEvent(
                            AccessibilityEvent.TYPE_VIEW_HOVER_ENTER
                        )
                    }, 200)
                }
            }
        }


        /**
         * Closes a pending permission dialog before requesting again; on completion the view
         * reverts to local, with the announcement, only if network permission is still absent.
         */
        fun requestOnlineSwitch() {
            dismissPermissionDialog()
            PermissionHelper.permissionManager.requestPermissionModeSwitch(context,
                object : PermissionService.Callback {
                    override fun onComplete() {
                        // Without network permission the view falls back to local mode.
                        if (!PermissionHelper.permissionManager.hasNetPermission()) {
                            setOnline(false,true)
                        }
                    }

                })
        }

        /**
         * secureMode 1 restores online; any other value restores local.
         */
        fun restoreSecureMode() {
            setOnline(SettingsHolder.settings.secureMode == 1,false)
        }

        /**
         * Taps on the active side return at once with no side effects. A switch to online only
         * requests permission here; a switch to local clears features and persists secureMode 0.
         * Example: while local, tapping the online button calls setOnline(true, true) and then
         * requestOnlineSwitch.
         */
        override fun onClick(
            v: View?
        ) {
            PluginAgent.onClick(v)
            val toLocal = v?.id == R.id.input_method_local_check_box
                    || v?.id == R.id.input_method_mode_local
            val toOnline = v?.id == R.id.input_method_online_check_box
                    || v?.id == R.id.input_method_mode_online
            if (toLocal) {
                if (!isOnline) {
                    return
                } else {
                    setOnline(false, true)
                }
            } else if (toOnline)  {
                if (isOnline) {
                    return
                } else {
                    setOnline(true, true)
                }
            }
            // Also reached for any other view id, running the branch for the current mode.
            if (isOnline) {
                requestOnlineSwitch()
            } else {
                val value = PrefsUtils.getInt("real_time_picture")
                // Writes 0 only when the stored value is missing or non-zero.
                if (value == null || value != 0) {
                    PrefsUtils.putInt("real_time_picture", 0)
                }
                PictureHolder.service.lorlaLioPresent.close()
                if(InputFlags.translateEnabled){
                    InputFlags.setEnabled(false)
                    TranslateHolder.service.translatePresent.closeTranslate()
                }
                // restoreSecureMode reads this back on the next construction, so a local choice
                // carries over.
                SettingsHolder.settings.secureMode = 0
                PermissionHelper.permissionManager.secureModeSetting(1
                    , 2)
                ToastUtils.showToast(
                    context,
                    R.string.ime_switch_local_mode_toast
                )
            }
        }
    }
