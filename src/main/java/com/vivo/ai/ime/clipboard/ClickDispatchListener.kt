/*
 * Routes every click to one handler chosen by the integer kind fixed at construction. Each branch
 * casts the stored target to the type that kind expects, then calls that object's own methods or
 * shared singletons. A kind paired with a target of the wrong type fails at the cast with
 * ClassCastException, and any kind outside 0 to 28 falls to the PopupItemView branch. Most
 * branches are short delegations. Kind 15 is the long one: it reorders the local candidate list
 * from cloud unigram results, inserts cloud words at computed positions, and then opens the full
 * candidate view.
 */
package com.vivo.ai.ime.clipboard

import android.view.View

import com.vivo.ai.ime.commonphrase.CommonPhraseContainer
import com.vivo.ai.ime.setting.clipboard.ClipboardView
import com.vivo.ai.ime.commonphrase.bar.PhraseTopManageView
import com.vivo.ai.ime.setting.customsymbol.CustomSymbolActivity
import com.vivo.ai.ime.customsymbol.CustomSymbolFragment
import com.vivo.ai.ime.emoji.face.aicreate.AIMemeCreateAdapter
import com.vivo.ai.ime.emoji.face.aicreate.AIMemeCreateView
import com.vivo.ai.ime.emoji.face.view.FaceKeyboardContainer
import com.vivo.ai.ime.emoji.face.view.MemeDetailView
import com.vivo.ai.ime.emoji.face.searchbar.FaceSearchResultAdapter
import com.vivo.ai.ime.engine.bean.CloudWordInfo
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.kb.emoji.R as EmojiR
import com.vivo.ai.ime.keyfeedback.KeyFeedbackView
import com.vivo.ai.ime.main.R
import com.vivo.ai.ime.main.widget.ExternalKeyBoardPopUp
import com.vivo.ai.ime.setting.activity.MechanicalSkinSettingActivity
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.nightmode.NightModeSettingView
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.setting.R as SettingR
import com.vivo.ai.ime.setting.activity.AgreementAndPrivacyPolicyActivity
import com.vivo.ai.ime.setting.activity.HtmlOpenSourceActivity
import com.vivo.ai.ime.setting.badcase.HtmlBadCaseActivity
import com.vivo.ai.ime.setting.fragment.KeyboardSettingFragment
import com.vivo.ai.ime.skin.skincreate.SkinCreateFinalActivity
import com.vivo.ai.ime.toolbar.CustomToolBarView
import com.vivo.ai.ime.ui.panel.view.candidatebar.CandidateBar
import com.vivo.ai.ime.ui.panel.view.candidatebar.CandidateFullView
import com.vivo.ai.ime.ui.panel.view.candidatebar.CloudWordManager as CloudBestManager
import com.vivo.ai.ime.ui.panel.view.composing.ComposingController as ComposingManager
import com.vivo.ai.ime.ui.panel.view.customtoolbar.ToolBarReporter as ToolbarReporter
import com.vivo.ai.ime.ui.panel.view.symbolbar.SymbolScroller
import com.vivo.ai.ime.vcodeless.PluginAgent
import com.vivo.ai.ime.vwrite.view.VWriteAdapter
import com.vivo.ai.ime.vwrite.view.VWriteContainer

import candidate.CandidateWordList as CandidateListManager
import ime.config2.ImeViewManagerApi as ConfigManager
import app.util2.ToastUtils
import engine.result.CoreEngine as EngineProxy
import engine.result.EngineCommand
import engine.result.EngineRequest
import ime.service.registry.ExternalKeyboardServiceHolder
import guide.GuideManager
import kbconfig.KbSettings
import meme.AIMemeStorage
import ime.present.ImeController as ImeModule
import ime.present.PresentManager as PanelModule
import network.NetworkUtils
import panel.ThrottledPanel
import popup.PopupItemView
import app.utils.OperationSource as RecordOperationAction
import tips.TipPopup
import util.LogUtils
import util.SkinApplyHelper
import app.util2.ViewUtils
import voice.VoiceKeyboardController

/**
 * 所有View.OnClickListener内部类统一合并
 * @param kind 表示不同View
 */
class ClickDispatchListener(val kind: Int, val target: Any?) : View.OnClickListener {

    /**
     * The argument v is read only by kinds 11, 24, 28 and the final branch; every other branch
     * acts through target alone.
     */
    override fun onClick(v: View) {
        when (kind) {
            // Kind 0 plays the default sound and vibration, then forwards the click to the
            // clipboard top view's listener.
            0 -> {
                val view = target as ClipTopManageView
                SkinManager.getInstance().playDefaultSoundAndVibrator()
                view.listener.onButtonClick()
            }

            // Kind 1 is the manage button on the clipboard and common phrase tabs: mPosition 0
            // acts on the clipboard view and 1 on the common phrase container.
            1 -> {
                val view = target as ClipboardAndCommonPhraseTabView
                SkinManager.getInstance().playDefaultSoundAndVibrator()
                if (view.mPosition == 0) {
                    val clipboardView = view.clipboardView
                    if (clipboardView != null) {
                        // isNotEmpty is true only when the data manager reports at least one
                        // manageable item.
                        val isNotEmpty = clipboardView.adapter?.dataManager?.let { it.manageableCount > 0 }!!
                        if (!isNotEmpty) {
                            // With nothing manageable, a 2000 ms toast is shown only if
                            // getItems(-1) still returns items; when both are empty the click only
                            // plays feedback.
                            if (!clipboardView.adapter?.dataManager?.getItems(-1).isNullOrEmpty()) {
                                ToastUtils.showToast(clipboardView.context, SettingR.string.clipboard_manage_disable_tip, 2000)
                            }
                        } else {
                            val dataManager = clipboardView.adapter?.dataManager
                            // the current category page has no items
                            val localEmpty = dataManager != null && when (clipboardView.currentCategory) {
                                1 -> dataManager.firstTabItems.size
                                2 -> dataManager.secondTabItems.size
                                3 -> dataManager.thirdTabItems.size
                                4 -> dataManager.fourthTabItems.size
                                else -> dataManager.allItems.size
                            } == 0

                            // On an empty category the pager jumps to page 0 without animation
                            // before manage mode is entered, so manage mode never opens on an
                            // empty page.
                            if (localEmpty) clipboardView.viewPager?.setCurrentItem(0, false)
                            clipboardView.setManageMode(true)
                        }
                    }
                }
                // This is a separate check rather than an else, so an mPosition other than 0 or 1
                // only plays feedback.
                if (view.mPosition == 1) {
                    view.commonPhraseContainer?.onClickManageImageView()
                }
            }

            // Kind 2 tells the clipboard view to leave its manage state.
            2 -> {
                val container = target as ClipboardView
                container.onCancelManage()
            }

            3 -> {
                val container = target as CommonPhraseContainer
                val deleteText = container.mDeleteText
                // Deletion goes ahead when there is no delete text view or when it is enabled.
                // currentPosition 0 opens the phrase delete dialog and 1 opens the VMemory one,
                // both with -1; any other position does nothing.
                if (deleteText == null || deleteText.isEnabled) {
                    when (container.currentPosition) {
                        0 -> {
                            container.showPhraseDeleteDialog(-1)
                        }

                        1 -> {
                            container.showVMemoryDeleteDialog(-1)
                        }
                    }
                }
            }

            4 -> {
                // Kind 4: the listener is nullable, so when none is set the click only plays
                // feedback.
                val view = target as PhraseTopManageView
                SkinManager.getInstance().playDefaultSoundAndVibrator()
                val cancelListener = view.listener
                cancelListener?.onCancel()
            }

            5 -> {
                // Kind 5 treats the click as a back press on the custom symbol activity.
                val activity = target as CustomSymbolActivity
                activity.onBackPressed()
            }

            6 -> {
                // Kind 6 clears edit focus, shows the menu, hides the IME layout and the IME
                // itself, and only then clears pendingHideIme.
                val fragment = target as CustomSymbolFragment
                fragment.clearEditFocus()
                fragment.menuView?.visibility = View.VISIBLE
                fragment.hideImeLayout?.visibility = View.GONE
                ImeModule.instance.hideIME(0)
                fragment.pendingHideIme = false
            }

            7 -> {
                val adapter = target as AIMemeCreateAdapter
                // Kind 7 flips the expanded state, sets the load state to Success, and redraws
                // every item with a full data-set change.
                adapter.subjectExpanded = !(adapter.subjectExpanded)
                adapter.updateState(AIMemeCreateAdapter.LoadState.Success)
                adapter.notifyDataSetChanged()
            }

            8 -> {
                val view = target as AIMemeCreateView
                val context = view.context
                // Kind 8 checks the storage limit first and saves view.data only while below it;
                // at the limit a toast is shown and nothing is saved.
                if (AIMemeStorage.getInstance().isReachLimit()) {
                    ToastUtils.showToastRes(EmojiR.string.ai_meme_save_reach_limit_toast, context)
                } else {
                    view.saveMeme(view.data)
                }
            }

            9 -> {
                val container = target as FaceKeyboardContainer
                // Kinds 9 and 10 delegate to the container's static handler or dismiss the meme
                // detail view.
                FaceKeyboardContainer.handleClick(container)
            }

            10 -> {
                val view = target as MemeDetailView
                ViewUtils.dismiss(view)
            }

            11 -> {
                // Kind 11 is the external keyboard input-type popup, and the clicked view id
                // selects the type.
                val keyboard = target as ExternalKeyBoardPopUp
                when (v.id) {
                    R.id.pop_input_en -> {
                        LogUtils.i("ExternalKeyBoardPopUp", "pop_input_en is clicked!")
                        // English sets type 2 and leaves lastChineseType untouched, so the last
                        // Chinese type chosen (1, 0 or 3 below) is kept.
                        ExternalKeyboardServiceHolder.service.getKbConfig().setKeyboardType(2)
                        keyboard.listener.onInputChanged()
                        // Each reporting call passes the same event string with a different option
                        // argument: "3" for English, "5" for wubi and "4" for pinyin. The
                        // shuangpin branch makes no such call.
                        PluginAgent.aop(null, "10218", null, keyboard, arrayOf<Any>("3"))
                    }

                    R.id.pop_input_wubi -> {
                        LogUtils.i("ExternalKeyBoardPopUp", "pop_input_wubi is clicked!")
                        val cloud = ExternalKeyboardServiceHolder.service.getKbConfig()
                        cloud.setKeyboardType(1)
                        cloud.lastChineseType = 1
                        keyboard.listener.onInputChanged()
                        PluginAgent.aop(null, "10218", null, keyboard, arrayOf<Any>("5"))
                    }

                    R.id.pop_input_pinyin -> {
                        LogUtils.i("ExternalKeyBoardPopUp", "pop_input_pinyin is clicked!")
                        val cloud = ExternalKeyboardServiceHolder.service.getKbConfig()
                        cloud.setKeyboardType(0)
                        cloud.lastChineseType = 0
                        keyboard.listener.onInputChanged()
                        PluginAgent.aop(null, "10218", null, keyboard, arrayOf<Any>("4"))
                    }

                    R.id.pop_input_shuangpin -> {
                        LogUtils.i("ExternalKeyBoardPopUp", "pop_input_shuangpin is clicked!")
                        val cloud = ExternalKeyboardServiceHolder.service.getKbConfig()
                        cloud.setKeyboardType(3)
                        cloud.lastChineseType = 3
                        keyboard.listener.onInputChanged()
                    }
                }
                // The popup is dismissed after any id, including ids that match no branch.
                keyboard.dismiss()
            }

            12 -> {
                val activity = target as MechanicalSkinSettingActivity
                // Kinds 12 and 13 show the input method on the mechanical skin screen or dismiss
                // the landscape layout dialog if it exists.
                activity.showInputMethod(true)
            }

            13 -> {
                val fragment = target as KeyboardSettingFragment
                fragment.landscapeLayoutDialog?.dismiss()
            }

            14 -> {
                val view = target as CustomToolBarView
                // Kind 14 shows the clipboard tip popup anchored through GuideManager, then asks
                // the toolbar view to show its save dialog when something has changed.
                val anchor = GuideManager.instance!!.createAnchor(view.context)
                val clipPopDialog = TipPopup("Clipboard_ManageButtonText", anchor)
                clipPopDialog.prepare()
                clipPopDialog.show()
                view.showSaveDialogIfChanged()
            }

            15 -> {
                val bar = target as CandidateBar
                val engine = EngineProxy.instance
                // Kind 15 records the expand-candidates operation on every click, even when the
                // full view is already shown. Everything after this runs only when it is not.
                engine.execute(EngineCommand.RECORD_OPERATION, RecordOperationAction.EXPAND_CANDIDATES)
                if (!bar.isFullShown) {
                    val composingManager = ComposingManager.instance
                    val clipItem = composingManager.getState().wordInfo
                    // Composing state is reset unless the current composing word exists and has
                    // source 1003.
                    if (clipItem == null || clipItem.source != 1003) {
                        composingManager.reset(false)
                    }
                    // First block: move local candidates forward when the cloud marks them as
                    // unigram. Each return@with leaves only this block, so the cleanup and the
                    // insertion steps below still run.
                    with(CloudBestManager.instance) {
                        mergeBeforeFirstWordInfo = null
                        val cloudItems = unigramCloudList
                        if (cloudItems.isNullOrEmpty()) return@with
                        if (CandidateListManager.getInstance().wordList.isEmpty()) return@with
                        // eidcList is the copy that gets edited. Positions are always looked up in
                        // the unchanged wordList, so localIndex refers to the original order.
                        val eidcList = ArrayList(CandidateListManager.getInstance().wordList)
                        val localFirstList = ArrayList<String?>()
                        for (key in CandidateListManager.getInstance().wordList) {
                            localFirstList.add(key.word)
                        }
                        val value = EngineProxy.instance
                        val preComposingWInfo =
                            value.requestSync(EngineRequest.GET_MERGE_BEFORE_FIRST_WORD, null)
                        // The merge-before-first word is kept only if its text is not already a
                        // local candidate; the second block inserts it at index 1.
                        val mergeBeforeFirstWincInfo = preComposingWInfo.mergeBeforeFirstWord
                        if (mergeBeforeFirstWincInfo != null && !localFirstList.contains(
                                mergeBeforeFirstWincInfo.word
                            )
                        ) {
                            mergeBeforeFirstWordInfo = mergeBeforeFirstWincInfo
                        }

                        // clickIndex counts the moved words; any value above zero pushes the
                        // edited list out.
                        var clickIndex = 0
                        for (unigramCloudItem in cloudItems) {
                            var word = unigramCloudItem?.word
                            if (word == null) word = ""
                            // Cloud items whose word is not among the local candidates are
                            // skipped, and a null cloud word is compared as an empty string.
                            if (!localFirstList.contains(word)) continue
                            val localIndex = localFirstList.indexOf(word)
                            val localWord = if (localIndex >= 0) {
                                CandidateListManager.getInstance().wordList[localIndex]
                            } else {
                                WordInfo()
                            }

                            val cloudUnigram = CloudWordInfo.isUnigramWord(
                                if (unigramCloudItem != null) unigramCloudItem.cloudSource else -1,
                                true
                            )
                            val localUnigram = CloudWordInfo.isUnigramWord(localWord.source, false)

                            // A word is moved only when the cloud side calls it unigram and the
                            // local side does not.
                            if (!cloudUnigram || localUnigram) continue

                            // last index of the leading local unigram words
                            var lastUnigramIndex = -1
                            val size = CandidateListManager.getInstance().wordList.size
                            // Scans the leading run of local unigram words. For sources [U, U, N,
                            // …], lastUnigramIndex is 1 and firstAfterUnigramWordCombinedIndex is
                            // 2. With no leading unigrams the values are -1 and 0.
                            for (k in 0 until size) {
                                val ii = CandidateListManager.getInstance().wordList[k]
                                if (!CloudWordInfo.isUnigramWord(ii.source, false)) {
                                    break
                                } else {
                                    lastUnigramIndex = k
                                }
                            }
                            val firstAfterUnigramWordCombinedIndex = lastUnigramIndex + 1

                            // A word placed after the first non-unigram slot is left alone. With a
                            // boundary of 2, localIndex 4 is skipped and localIndex 2 is moved.
                            if (localIndex < 0 || firstAfterUnigramWordCombinedIndex < 0 || localIndex > firstAfterUnigramWordCombinedIndex) continue
                            // The moved entry is a copy of the local word that carries the cloud
                            // item's cloudSource.
                            val newCloudWordInfo = WordInfo(localWord)
                            newCloudWordInfo.cloudSource =
                                if (unigramCloudItem != null) unigramCloudItem.cloudSource else -1
                            clickIndex++
                            eidcList.removeAt(localIndex)
                            // The word is reinserted at lastUnigramIndex, or at the front when
                            // there is no leading unigram. For example, [A(U), B(U), C] with C at
                            // index 2 becomes [A, C', B].
                            if (lastUnigramIndex >= 0) {
                                eidcList.add(lastUnigramIndex, newCloudWordInfo)
                            } else {
                                eidcList.add(0, newCloudWordInfo)
                            }
                        }

                        if (clickIndex > 0) {
                            // The edited list goes both to the local candidate manager and to the
                            // engine, with -1 and true as arguments.
                            CandidateListManager.getInstance().updateList(eidcList)
                            val valueEngine = EngineProxy.instance
                            valueEngine.execute(
                                EngineCommand.UPDATE_CANDIDATE_LIST,
                                -1,
                                eidcList,
                                true
                            )
                        }
                    }
                    // The cloud unigram list is cleared after every expansion, including early
                    // exits from the block above, so each result set is used at most once.
                    CloudBestManager.instance.unigramCloudList = null

                    val valueEngine = EngineProxy.instance
                    val pair = valueEngine.requestSync(
                        EngineRequest.QUERY_CANDIDATE_LIST,
                        null
                    )

                    val cinfos = pair.candidates

                    // Cloud insertion runs only when both the local list and the engine's
                    // candidate list are non-empty.
                    if (!CandidateListManager.getInstance().wordList.isEmpty() && !cinfos.isEmpty()) {
                        with(CloudBestManager.instance) {
                            val mergeBeforeFirst = mergeBeforeFirstWordInfo
                            if (mergeBeforeFirst != null) {
                                LogUtils.i(
                                    "CloudBestManager",
                                    "insertCloudWordIfNecessary insertIndex:1 mergeBeforeFirstWordInfo:" + mergeBeforeFirst.word
                                )
                                // A pending merge-before-first word goes in at index 1, and its
                                // presence also stops the corner insertion below.
                                CloudBestManager.insertWord(1, mergeBeforeFirst)
                            }

                            if (!filteredCloudWords.isEmpty()) {
                                // targetIndex is the third value of the candidate view's
                                // showRange, or -1 when the view or range is missing. The bounds
                                // check then skips the scan.
                                val targetIndex = candidateView?.showRange?.get(2) ?: -1
                                // a cloud word is already shown up to the target index
                                var hasCorner = false
                                if (targetIndex >= 0 && targetIndex < CandidateListManager.getInstance().wordList.size) {
                                    for (i in 0..targetIndex) {
                                        val source = CandidateListManager.getInstance().wordList[i].source
                                        // Any of the three cloud sources, matched by ordinal, up
                                        // to targetIndex counts as a cloud word already on screen.
                                        if (WordInfo.WORD_SOURCE.CLOUD_CACHE.ordinal == source || WordInfo.WORD_SOURCE.CLOUD_CORNER.ordinal == source || WordInfo.WORD_SOURCE.LOCAL_CLOUD_CACHE.ordinal == source) {
                                            hasCorner = true
                                            break
                                        }
                                    }
                                }

                                if (!hasCorner && mergeBeforeFirst == null) {
                                    var first: WordInfo? = CloudWordInfo()
                                    if (filteredCloudWords.size > 0) {
                                        first = filteredCloudWords[0]
                                    }
                                    var cornerCombinedIndex = -1
                                    // The corner insertion is tried only when bestWordInfo matches
                                    // the first filtered cloud word by text and has an order level
                                    // above 0.
                                    if (bestWordInfo.word != null && first != null && bestWordInfo.word == first.word) {
                                        val orderLevel = CloudWordInfo.getOrderLevel(bestWordInfo)
                                        if (orderLevel > 0) {
                                            val endIndex = candidateView?.showRange?.get(2) ?: -1
                                            // The scan starts at 2 when the first slot is reserved
                                            // and at 0 otherwise. It takes the first index whose
                                            // level is negative or higher than bestWordInfo's. For
                                            // example, with orderLevel 3 and levels [1, 2, 4], the
                                            // result is index 2.
                                            var index = if (CandidateListManager.getInstance().isFirstReserved()) 2 else 0
                                            while (index <= endIndex && index < CandidateListManager.getInstance().wordList.size) {
                                                val level = CloudWordInfo.getOrderLevel(CandidateListManager.getInstance().wordList[index])
                                                if (level < 0 || orderLevel < level) {
                                                    cornerCombinedIndex = index
                                                    break
                                                }
                                                index++
                                            }
                                        }
                                    }

                                    val pairCand = EngineProxy.instance.requestSync(
                                        EngineRequest.QUERY_CANDIDATE_LIST,
                                        null
                                    )
                                    val candSize = pairCand.candidates.size
                                    // An index equal to a list's size is accepted, which appends.
                                    // After inserting, the first filtered word is removed so the
                                    // exact-match pass does not insert it again.
                                    if (cornerCombinedIndex >= 0 && CandidateListManager.getInstance().wordList.size >= cornerCombinedIndex && candSize >= cornerCombinedIndex) {
                                        LogUtils.i(
                                            "CloudBestManager",
                                            "insertCloudWordIfNecessary cornerCombinedIndex:" + cornerCombinedIndex + " bestWordInfo:" + bestWordInfo.word
                                        )
                                        CloudBestManager.insertWord(cornerCombinedIndex, bestWordInfo)
                                        filteredCloudWords.removeAt(0)
                                    }
                                }

                                var lastExactIndex = -1
                                // Finds the first non-exact-match word; index 0 is exempt when the
                                // first slot is reserved. For [E, E, N] the result is 2, and for
                                // an all-exact [E, E] it stops at 1, the last index.
                                val firstExactWordSource = CandidateListManager.getInstance().wordList.iterator()
                                val firstReserved = CandidateListManager.getInstance().isFirstReserved()
                                while (firstExactWordSource.hasNext()) {
                                    val exact = firstExactWordSource.next()
                                    lastExactIndex++
                                    if ((!firstReserved || lastExactIndex >= 1) && !exact.isExactMatch) break
                                }

                                if (lastExactIndex >= 0) {
                                    val iterator = filteredCloudWords.iterator()
                                    while (iterator.hasNext()) {
                                        val curCloudWord = iterator.next()
                                        if (curCloudWord != null) {
                                            // The engine candidates are queried again for each
                                            // cloud word, so the size check uses the count at that
                                            // moment.
                                            val pairInsert = EngineProxy.instance.requestSync(
                                                EngineRequest.QUERY_CANDIDATE_LIST,
                                                null
                                            ).candidates
                                            if (lastExactIndex >= 0 && CandidateListManager.getInstance().wordList.size >= lastExactIndex && pairInsert.size >= lastExactIndex) {
                                                LogUtils.i(
                                                    "CloudBestManager",
                                                    "insertCloudWordIfNecessary lastExactIndex:" + lastExactIndex + " item:" + curCloudWord.word
                                                )
                                                CloudBestManager.insertWord(lastExactIndex, curCloudWord)
                                                // Each later cloud word goes right after the
                                                // previous one, keeping filteredCloudWords order.
                                                ++lastExactIndex
                                            }
                                        }
                                    }
                                }
                                // All remaining filtered cloud words are dropped, including any
                                // whose insert was skipped by the size checks.
                                filteredCloudWords.clear()
                            }
                        }
                    }
                    // The full candidate view opens only after every reordering and insertion step
                    // has run.
                    bar.showFullCandidates()
                }
            }

            16 -> {
                val container = target as CandidateFullView
                // Kind 16 hides the full candidate view.
                container.updateVisibility(false)
            }

            17 -> {
                with(target as SymbolScroller) {
                    // Kind 17 scrolls the symbol list down. When exactly four lines remain past
                    // currentLine, it advances one line and a quarter of scrollHeight; otherwise
                    // it advances two lines and half. With lineCount 10, currentLine 6 becomes 7,
                    // and currentLine 3 becomes 5.
                    if (currentLine + 4 == lineCount) {
                        currentLine++
                        scrollView?.scrollBy(0, scrollHeight / 4)
                    } else {
                        currentLine += 2
                        scrollView?.scrollBy(0, scrollHeight / 2)
                    }
                }
            }

            18 -> {
                val adapter = target as VWriteAdapter
                // Kind 18 calls retry only when the adapter has a listener; otherwise the click
                // does nothing.
                val listener = adapter.listener
                if (listener != null) {
                    listener.onRetry()
                }
            }

            19 -> {
                val writeContainer = target as VWriteContainer
                // Kind 19 delegates to the write container's static handler.
                VWriteContainer.handleClick(writeContainer)
            }

            20 -> {
                val finalActivity = target as SkinCreateFinalActivity
                // Kind 20 clears the skin-applying flag before the activity finishes.
                SkinApplyHelper.setApplying(false)
                finalActivity.finish()
            }

            21 -> {
                val view = target as KeyFeedbackView
                val seekbar = view.volumeSeekBar
                val currentTickLevel = seekbar.currentTickLevel
                // Kind 21 toggles mute. A level at or below 0 restores the last saved voice sound
                // scale, and any positive level becomes 0.
                val level = if (currentTickLevel <= 0) ImeSettings.instance.getLastVoiceSoundScale() else 0
                // The same level goes to the seek bar, the saved sound volume, the device state
                // holder and the navigation bar helper, so all four agree.
                view.updateSeekBar(seekbar, level)
                SkinManager.getInstance().saveSoundVolume(level, true)
                JoviDeviceStateManager.DeviceStateHolder.instance.updateInputSoundSetting(level)
                app.util2.NavigationBarUtils.notifySoundChanged(level, view.context)
                val volumeView = view.volumeView
                // The announcement uses the level before the toggle: previously audible reads
                // voice_close, previously silent reads voice_open.
                if (currentTickLevel > 0) volumeView.announceForAccessibility(view.context.resources.getString(SettingR.string.voice_close))
                else volumeView.announceForAccessibility(view.context.resources.getString(SettingR.string.voice_open))
            }

            22 -> {
                val activity = target as AgreementAndPrivacyPolicyActivity
                // Kind 22 sends the back press through the activity's back dispatcher.
                activity.onBackPressedDispatcher.onBackPressed()
            }

            23 -> {
                val activity = target as HtmlOpenSourceActivity
                // Kind 23: offline, the progress bar is hidden and the error view shown. Online,
                // the error view is hidden, WebView history is cleared and the URL loads again.
                if (!NetworkUtils.isConnected(activity)) {
                    activity.progressBar.visibility = View.GONE
                    activity.setErrorViewVisibility(true)
                } else {
                    activity.setErrorViewVisibility(false)
                    activity.webView.clearHistory()
                    activity.startLoadUrl()
                }
            }

            24 -> {
                val activity = target as HtmlBadCaseActivity
                // Kind 24 passes both the activity and the clicked view to the static handler.
                HtmlBadCaseActivity.handleClick(activity, v)
            }

            25 -> {
                val controller = target as VoiceKeyboardController
                val mainContainer = controller.mainContainer
                // Kind 25 reports the voice quit only when a main container exists; the panel goes
                // back in either case.
                if (mainContainer != null) {
                    PluginAgent.aop("VoiceKeyboardBaseContainer", "onMainVoiceQuit", null, mainContainer, arrayOf<Any>(1))
                }
                PanelModule.instance.back()
            }

            26 -> {
                // Kind 26 allows a null target, so retry is skipped while feedback still plays.
                val listener = target as FaceSearchResultAdapter.ItemClickListener?
                listener?.onRetry()
                SkinManager.getInstance().playDefaultSoundAndVibrator()
            }

            27 -> {
                val view = target as NightModeSettingView
                // Kind 27 acts only when night mode is not already selected. It turns off
                // follow-system, selects night mode and reports the click with the current present
                // type.
                if (!view.nightModeItem!!.isSelected) {
                    val followSwitch = view.followSystemSwitch!!
                    // The toast appears only when followSwitch was on. The switch is
                    // then turned off in every case.
                    if (followSwitch.isChecked) {
                        val resource = view.context.resources.getString(SettingR.string.finish_follow_system_night_mode)
                        ToastUtils.showToastText(view.context, resource)
                    }
                    followSwitch.setChecked(false)
                    view.selectMode(app.util2.NavigationBarUtils.MODE_NIGHT)
                    val currentPresentType = PanelModule.instance.getCurrentPresentType()
                    ToolbarReporter.instance.reportClick(
                        ToolbarReporter.Item.NIGHT_THEME.index,
                        1,
                        0,
                        currentPresentType
                    )
                }
            }

            28 -> {
                val view = target as ThrottledPanel
                // Kind 28 throttles clicks. For example, with the last handled click at 1000 ms, a
                // click at 1300 ms (elapsed 300) is ignored, and one at 1600 ms (elapsed 600) is
                // handled.
                val value = System.currentTimeMillis() - view.lastClickTime
                ConfigManager.instance.getConfig()
                val clickAllowed = !KbSettings.isClickBlocked()
                // The window covers elapsed times from 1 through 500 ms, so an elapsed time of 0
                // or of 501 ms and above passes if clicks are not blocked by KbSettings.
                val inThrottleWindow = 1L <= value && value < 501L
                if (!inThrottleWindow && clickAllowed) {
                    // The timestamp moves only for handled clicks, so ignored clicks do not extend
                    // the window.
                    view.lastClickTime = System.currentTimeMillis()
                    view.handleClick(v)
                }
            }

            else -> {
                // The cast only checks the target's type; the handler receives the clicked view v,
                // not target.
                target as PopupItemView
                PopupItemView.onItemClick(v)
            }
        }
    }
}
