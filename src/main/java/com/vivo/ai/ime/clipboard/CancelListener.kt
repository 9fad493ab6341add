/*
 * Routes view clicks for many unrelated screens through one listener class: each instance holds an
 * integer type and a target object, and onClick casts the target to the class that type expects
 * and runs that screen's action. Most branches play the default sound and vibration, toggle a
 * flag, or forward to a handler or callback belonging to the target. The type and target must be
 * paired correctly when the listener is created, because a target of the wrong class makes the
 * cast fail on click. Any type outside 0 to 25 falls through to the face-search branch at the end.
 */
package com.vivo.ai.ime.clipboard

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.PopupWindow
import app.util2.LogUtil2
import app.utils.OperationSource
import ime.background.BaseSkinStyleAdapter
import collection.ListUtil
import com.torviria.core.utils.VCollectionUtils
import com.vivo.ai.ime.commonphrase.CommonPhraseContainer
import com.vivo.ai.ime.commonphrase.CommonPhraseDetailView
import com.vivo.ai.ime.commonphrase.CommonPhrasePopupListener
import com.vivo.ai.ime.commonphrase.ItemClickDispatcher
import com.vivo.ai.ime.commonphrase.PopupDismissDispatcher
import com.vivo.ai.ime.commonphrase.bar.CommonPhraseView
import com.vivo.ai.ime.emoji.face.aicreate.AIMemeCreateAdapter
import com.vivo.ai.ime.emoji.face.aicreate.AIMemeCreateView
import com.vivo.ai.ime.emoji.face.aicreate.AIMemeManageActivity
import com.vivo.ai.ime.emoji.face.aicreate.AIMemeRenameDialog
import com.vivo.ai.ime.emoji.face.adapter.FaceAdapter
import com.vivo.ai.ime.emoji.face.searchbar.FaceSearchResultAdapter
import com.vivo.ai.ime.emoji.face.searchbar.FaceSearchView
import com.vivo.ai.ime.module.api.editbar.EditBarApi
import com.vivo.ai.ime.module.api.editbar.EditBarType
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.activity.HtmlOpenSourceActivity
import com.vivo.ai.ime.setting.badcase.HtmlBadCaseActivity
import com.vivo.ai.ime.setting.preference.CustomCheckBoxPreference
import com.vivo.ai.ime.splitchoice.view.SplitAndChoiceDetailView
import com.vivo.ai.ime.splitchoice.view.SplitAndChoiceGuideDialog
import com.vivo.ai.ime.toolbar.CustomToolBarView
import com.vivo.ai.ime.ui.panel.view.composing.ComposeEditHelper
import com.vivo.ai.ime.ui.panel.view.customtoolbar.ToolBarActions
import com.vivo.ai.ime.ui.panel.view.customtoolbar.ToolBarReporter
import com.vivo.ai.ime.ui.panel.view.customtoolbar.ToolBoxSetting
import com.vivo.ai.ime.ui.panel.view.customtoolbar.ToolItemType
import com.vivo.ai.ime.ui.panel.view.symbolbar.SymbolBarHost
import com.vivo.ai.ime.ui.panel.view.toolbar.TopBarView
import com.vivo.ai.ime.vcodeless.PluginAgent
import com.vivo.ai.ime.vmemory.VMemoryImportActivity
import com.vivo.ai.ime.vwrite.view.VWriteAdapter
import com.vivo.ai.ime.vwrite.view.VWriteContainer
import com.vivo.penengine.common.popupwindow.ColorSelectPopupWindow
import com.vivo.penengine.common.view.BrushFavoritesSideView
import animation.AnimationAttributeBuilder
import engine.result.CoreEngine
import engine.result.EngineCommand
import formfill.FormFillServiceHolder
import ime.present.ImeController
import ime.present.PresentManager
import popup.ImeCancelable
import listpopup.PopupItem
import recommend.RecommendManager
import popup.PopTipsWindow

/**
 * Shared click listener; [type] selects which handler runs on [target].
 */
class CancelListener(@JvmField val type: Int, @JvmField val target: Any?) : View.OnClickListener {
    /**
     * The target is cast again on every click and the listener keeps no state beyond type and
     * target; the clicked view v is passed on only for types 21, 22 and 24.
     */
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val view = target as ClipTopManageView
                SkinManager.instance.playDefaultSoundAndVibrator()
                // Feedback is played before the cancel callback, so the sound and vibration occur
                // even if the callback throws.
                view.listener.onCancel()
            }
            1 -> {
                val tabView = target as ClipboardAndCommonPhraseTabView
                SkinManager.instance.playDefaultSoundAndVibrator()
                // Only tab position 1 opens the more menu; on any other tab, a click only plays
                // feedback.
                if (tabView.mPosition == 1) {
                    val container = tabView.commonPhraseContainer
                    if (container != null) {
                        // importButton is asserted non-null here, before the popup check, so a
                        // missing button throws even when a popup is already showing.
                        val anchor = tabView.importButton!!
                        // The isPopupShowing flag prevents a second popup from opening over the
                        // first; while it is true, a click does nothing beyond feedback.
                        if (!container.isPopupShowing) {
                            val stringArray = container.context.resources
                                .getStringArray(R.array.common_phrase_more_popupwindow_title)
                            var list: List<String> = stringArray.toList()
                            val supportImportPhrase = FormFillServiceHolder.isSupportImportPhrase(container.context)
                            // Without import support, the title list is cut to its first entry, so
                            // a two-entry array yields a one-item menu; with support, or with a
                            // single entry, the full array is used.
                            if (!supportImportPhrase && list.size > 1) {
                                list = ListUtil.singleItemList(list[0])
                            }
                            // A new popup is created each time the menu opens and is stored on the
                            // container, replacing any earlier instance.
                            container.mPopupWindow = ImeCancelable(container.context)
                            val items = ArrayList<PopupItem>()
                            val size = VCollectionUtils.size(list)
                            // Each title string becomes one PopupItem, in array order.
                            for (i in 0 until size) {
                                val item = VCollectionUtils.getItem(list, i) as String
                                items.add(PopupItem(item))
                            }
                            container.mPopupWindow?.setItems(items)
                            val popup = container.mPopupWindow
                            if (popup != null) {
                                popup.itemLayoutType = 2
                            }
                            if (popup != null) {
                                popup.isItemWidthAdaptive = true
                                popup.isMaxWidthLimited = true
                            }
                            if (popup != null) {
                                if (supportImportPhrase) {
                                    container.context
                                }
                                val secondItem = VCollectionUtils.getItem(popup.items, 1) as PopupItem?
                                if (secondItem != null && !supportImportPhrase) {
                                    secondItem.enabled = false
                                }
                            }
                            // Show, dismiss and item-click listeners are attached and the anchor
                            // is set before show(), so the container receives callbacks from the
                            // first display.
                            val itemClickListener = ItemClickDispatcher(0, container)
                            container.mPopupWindow?.addOnShowlistener(CommonPhrasePopupListener(container))
                            container.mPopupWindow?.addOnDimisslistener(PopupDismissDispatcher(0, container))
                            container.mPopupWindow?.setOnItemClickListener(itemClickListener)
                            container.mPopupWindow?.anchorView = anchor
                            container.mPopupWindow?.show()
                            // The flag is set only after show() returns, so the guard above blocks
                            // later clicks.
                            container.isPopupShowing = true
                        }
                    }
                }
            }
            2 -> {
                // Delegates to a static handler that receives the target; types 12, 21, 22 and 24
                // follow the same pattern, and 21, 22 and 24 also pass the clicked view.
                ClipboardDetailView.onContentClick(target as ClipboardDetailView)
            }
            3 -> {
                val container = target as CommonPhraseContainer
                SkinManager.instance.playDefaultSoundAndVibrator()
                container.selectGroup(-1)
            }
            4 -> {
                val view = target as CommonPhraseDetailView
                val phrase = view.phrase
                if (phrase != null) {
                    // On tab 0 the text is committed only when the phrase's modify flag is
                    // exactly 1. Other modes always commit. A null phrase commits nothing.
                    if (view.tablePosition == 0) {
                        val isModify = phrase.isModify
                        if (isModify == null || isModify != 1) {
                            return
                        }
                    }
                    // The committed text is whatever the detail view currently displays, not a
                    // field read from the phrase object.
                    val text: CharSequence = view.detailTextView.text
                    ImeController.instance.commitText(text, true)
                }
            }
            5 -> {
                val view = target as CommonPhraseView
                view.closeBar()
                SkinManager.instance.playDefaultSoundAndVibrator()
            }
            6 -> {
                val adapter = target as AIMemeCreateAdapter
                // xor true flips the flag, e.g. false becomes true. The adapter is then forced
                // into the Success state and fully rebound so that every row reflects the new
                // flag.
                adapter.styleExpanded = adapter.styleExpanded xor true
                adapter.updateState(AIMemeCreateAdapter.LoadState.Success)
                adapter.notifyDataSetChanged()
            }
            7 -> {
                val view = target as AIMemeCreateView
                PluginAgent.aop(null, "10277", null, view, arrayOf<Any>())
                LogUtil2.log(view.TAG, "onClickManageBtn")
                val intent = Intent(view.context, AIMemeManageActivity::class.java)
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK; without it, startActivity throws.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                view.context.startActivity(intent)
            }
            8 -> {
                val activity = target as AIMemeManageActivity
                // The flag is flipped first, and the adapter is then given the new value, so the
                // two always agree after a click.
                activity.isEditMode = activity.isEditMode xor true
                if (activity.isEditMode) {
                    activity.mAIMemeAdapter.setEditMode(true)
                } else {
                    activity.mAIMemeAdapter.setEditMode(false)
                }
            }
            9 -> {
                val dialog = target as AIMemeRenameDialog
                // Clearing the field empties the name text; the dialog stays open.
                dialog.nameEditText.setText("")
            }
            // The nullable cast makes a null target a silent no-op instead of a crash; type 25
            // works the same way.
            10 -> {
                (target as FaceAdapter.OnItemListener?)?.onRetryClick()
            }
            11 -> {
                val preference = target as CustomCheckBoxPreference
                // The checkbox toggles only when both flags allow it. The new value is persisted
                // first, then the view refreshes, and the change listener receives the new state
                // last.
                if (preference.isToggleEnabled && preference.isCheckboxClickable) {
                    preference.isChecked = !preference.isChecked
                    preference.persistBoolean(preference.isChecked)
                    preference.notifyChanged()
                    preference.callChangeListener(preference.isChecked)
                }
            }
            12 -> {
                SplitAndChoiceDetailView.onConfirmClick(target as SplitAndChoiceDetailView)
            }
            13 -> {
                val dialog = target as SplitAndChoiceGuideDialog
                dialog.dismissDialog()
            }
            14 -> {
                val view = target as CustomToolBarView
                PluginAgent.aop(null, "10260", null, ToolBarReporter, arrayOf<Any>())
                // BaseSkinStyleAdapter.instance must already be initialised, or the non-null
                // assertion throws before any animation or save happens.
                val provider = BaseSkinStyleAdapter.instance!!
                val context: Context = view.context
                val attributes = provider.createForContext(context)
                val builder = AnimationAttributeBuilder("Clipboard_ManageButtonText", attributes)
                builder.build()
                builder.commit()
                // Data is saved only after the animation attributes have been built and committed.
                view.saveData()
            }
            15 -> {
                val helper = target as ComposeEditHelper
                val engine = CoreEngine.instance
                // The operation is recorded with the engine before the composing text is reset,
                // and the edit view is shown last.
                engine.execute(EngineCommand.RECORD_OPERATION, OperationSource.OTHERS)
                helper.resetComposing()
                helper.showEditView(true)
            }
            16 -> {
                val host = target as SymbolBarHost
                // scrollCount is consumed in steps of one or two: with count 1, the view scrolls
                // up a quarter of contentHeight and count becomes 0; with count 2 or more, it
                // scrolls up half and count drops by 2. For example, with contentHeight 400 and
                // count 3, it scrolls by -200 and leaves count at 1. A count of zero or below does
                // nothing. Integer division truncates odd heights.
                val count = host.scrollCount
                if (count == 1) {
                    host.scrollCount = count - 1
                    host.scrollView?.scrollBy(0, -host.contentHeight / 4)
                } else if (count >= 2) {
                    host.scrollCount = count - 2
                    host.scrollView?.scrollBy(0, -host.contentHeight / 2)
                }
            }
            17 -> {
                val view = target as TopBarView
                // The click is reported with the current present type before the IME view is
                // hidden, so the type recorded is the one from before hiding.
                val currentPresentType = PresentManager.instance.getCurrentPresentType()
                ToolBarReporter.reportClick(ToolItemType.KEYBOARD_HIDE.index, currentPresentType)
                val imeView = ImeController.instance.getImeView()
                imeView?.hideImeView()
                // The pending bottom tip is dismissed if present and always cleared afterwards.
                val bottomTips: PopTipsWindow? = ToolBoxSetting.pendingPopup
                if (bottomTips != null) {
                    bottomTips.dismiss()
                    LogUtil2.log("ToolBoxSetting", "dismissBottomPopTips")
                }
                ToolBoxSetting.pendingPopup = null
                val topTips: PopupWindow? = ToolBoxSetting.topPopTips
                // The top tip is dismissed only when it is showing but is cleared in every case,
                // so a hidden tip is dropped without a dismiss call.
                if (topTips != null && topTips.isShowing) {
                    ToolBoxSetting.topPopTips?.dismiss()
                    LogUtil2.log("ToolBoxSetting", "dismissTopPopTips")
                }
                ToolBoxSetting.topPopTips = null
                // toolBarActions must be set on the view, or the assertion throws after the tips
                // have already been cleared.
                val actions: ToolBarActions = view.toolBarActions!!
                actions.onHideKeyboard.invoke()
                SkinManager.instance.playDefaultSoundAndVibrator()
            }
            18 -> {
                FormFillServiceHolder.jumpToFormFillPage(target as VMemoryImportActivity)
            }
            19 -> {
                val adapter = target as VWriteAdapter
                adapter.retryListener?.onRetry()
            }
            20 -> {
                val container = target as VWriteContainer
                SkinManager.instance.playDefaultSoundAndVibrator()
                // Writing starts with the content of the last entry in the adapter's data set; an
                // empty data set makes last() throw NoSuchElementException.
                container.startWrite(2, container.adapter.dataSet.last().content)
            }
            21 -> {
                ColorSelectPopupWindow.handleClick(target as ColorSelectPopupWindow, v)
            }
            22 -> {
                BrushFavoritesSideView.handleClick(target as BrushFavoritesSideView, v)
            }
            23 -> {
                val context: Context = target as HtmlOpenSourceActivity
                val intent = Intent()
                // The intent is restricted to the settings package and action. It is launched from
                // the activity itself, so no new-task flag is added.
                intent.setPackage("com.android.settings")
                intent.action = "android.settings.SETTINGS"
                context.startActivity(intent)
            }
            24 -> {
                HtmlBadCaseActivity.handleClick(target as HtmlBadCaseActivity, v)
            }
            25 -> {
                (target as FaceSearchResultAdapter.ItemClickListener?)?.onRetry()
            }
            else -> {
                // This branch handles every type not matched above. If the action button is not
                // selected, the click leaves search: it pushes the keyboard when returnToKeyboard
                // is set, otherwise it steps back only when the current present type is 36, and
                // then closes the face-search edit bar. If the button is selected, it runs a
                // search instead and the bar stays open.
                val view = target as FaceSearchView
                if (!view.actionButton.isSelected) {
                    if (view.returnToKeyboard) {
                        PresentManager.instance.showByPush(9, 2)
                    } else {
                        val presentManager = PresentManager.instance
                        if (presentManager.getCurrentPresentType() == 36) {
                            presentManager.back()
                        }
                    }
                    EditBarApi.instance.close(EditBarType.FaceSearch)
                } else {
                    RecommendManager.search()
                }
            }
        }
    }
}
