/*
 * Routes dialog button clicks to one of several owners, chosen by mode. Each branch casts owner to
 * the type that its mode expects, so a mode paired with the wrong owner throws ClassCastException
 * at click time. Some branches use which to choose an action, and others ignore it.
 */
package com.vivo.ai.ime.emoji.face.aicreate

import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import remote.AiMemeServiceHolder
import app.tasks.TaskRunnable
import com.vivo.ai.ime.operation.ui.activity.LocalLexiconActivity
import com.vivo.ai.ime.operation.ui.adapter.LexiconDownloadAdapter
import com.vivo.ai.ime.setting.preference.VoiceSymbolPreference
import com.vivo.ai.ime.ui.panel.view.translate.view.TranslateTypeSwitchDialog
import com.vivo.ai.ime.ui.dialog.NewFunctionGuideDialog
import com.vivo.ai.ime.ui.dialog.VoiceLanguageSetting
import com.vivo.penengine.engine.draw.beautify.BeautifyDialogHelper
import com.vivo.upgradelibrary.upmode.InstallTools
import ui.dialog.DialogHolder
import ui.dialog.EditConfirmDialog
import ui.dialog.ToolEditSaveDialog
import voice.VoiceLanguageConfig

class DialogClickListener(private val mode:Int,private val owner:Any):DialogInterface.OnClickListener
{
    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        when(mode){
            // Marks the create dialog closed, cancels the server task only when the view's data
            // holds a task id, and then updates the status with 214 in both cases.
            0 -> {
                val view = owner as AIMemeCreateView
                view.onDialogClosed()
                val taskId = view.data?.result?.task_id
                if (taskId != null) {
                    // The cancel result goes to an AiMemeTaskCallback built with mode 0 and the
                    // same view.
                    AiMemeServiceHolder.service.aiMemesTaskCancel(taskId, AiMemeTaskCallback(0, view))
                }
                view.updateStatus(214)
            }
            // Opens LocalLexiconActivity from the adapter's context. If the context is null,
            // nothing happens.
            1 -> {
                val adapter = owner as LexiconDownloadAdapter
                val context = adapter.context
                if (context != null) {
                    context.startActivity(Intent(context, LocalLexiconActivity::class.java))
                }
            }
            // Passes the clicked index to the preference's change listener, then posts
            // TaskRunnable(21, dialogInterface) 200 ms later on a Handler bound to the calling
            // thread's looper.
            2 -> {
                val preference = owner as VoiceSymbolPreference
                preference.callChangeListener(which)
                if (dialogInterface != null) {
                    Handler().postDelayed(TaskRunnable(21, dialogInterface), 200L)
                }
            }
            3 -> {
                TranslateTypeSwitchDialog.onTypeClick(owner as TranslateTypeSwitchDialog,which)
            }
            // Dismisses the dialog before starting the install that runs on app exit.
            4 -> {
                // In mode 4, dialogInterface must be non-null.
                dialogInterface!!.dismiss()
                (owner as InstallTools).installOnAppExit()
            }
            // Passes the raw dialog and index to the helper, even when the dialog is null.
            5 -> {
                BeautifyDialogHelper.onDialogClick(owner as BeautifyDialogHelper.DialogOperationListener,dialogInterface,which)
            }
            6 -> {
                val callback = owner as DialogHolder.Callback
                val dialog = DialogHolder.dialog
                // Dismisses the shared DialogHolder dialog only while it is showing, and ignores
                // exceptions from dismiss. The holder is cleared in every case before onConfirm
                // runs.
                if (dialog != null && dialog.isShowing) {
                    val shownDialog = DialogHolder.dialog
                    if (shownDialog != null) {
                        try {
                            shownDialog.dismiss()
                        } catch (e: Exception) {
                            // 忽略关闭弹窗时的异常
                        }
                    }
                }
                DialogHolder.dialog = null
                callback.onConfirm()
            }
            // Runs the confirm listener before hiding the dialog.
            7 -> {
                val dialog = owner as EditConfirmDialog
                dialog.listener.onConfirm()
                EditConfirmDialog.hideDialog()
            }
            8 -> {
                (owner as NewFunctionGuideDialog).dismissDialog()
            }
            // hideDialog runs even when no callback is set.
            9 -> {
                val dialog = owner as ToolEditSaveDialog
                dialog.callback?.onConfirm()
                ToolEditSaveDialog.hideDialog()
            }
            else -> {
                // Index 0 saves DEFAULT, 1 saves YUE and 2 saves FANGYAN. Each then notifies the
                // listener and dismisses the dialog. Any other index does nothing, and the dialog
                // stays open.
                val setting = owner as VoiceLanguageSetting
                val listener = setting.clickListener
                if (which != 0) {
                    if (which != 1) {
                        if (which == 2) {
                            val languageType = VoiceLanguageConfig.LanguageType.FANGYAN
                            VoiceLanguageConfig.saveLanguageType(languageType.type)
                            languageType.type
                            listener.onLanguageChanged()
                            setting.dismissDialog()
                        }
                    } else {
                        val languageType = VoiceLanguageConfig.LanguageType.YUE
                        VoiceLanguageConfig.saveLanguageType(languageType.type)
                        languageType.type
                        listener.onLanguageChanged()
                        setting.dismissDialog()
                    }
                } else {
                    val languageType = VoiceLanguageConfig.LanguageType.DEFAULT
                    VoiceLanguageConfig.saveLanguageType(languageType.type)
                    languageType.type
                    listener.onLanguageChanged()
                    setting.dismissDialog()
                }
            }
        }
    }
}
