/*
 * Wraps a small task as a Runnable so it can be handed to a handler, executor or UI-thread helper,
 * choosing the work in run() from the integer kind fixed at construction. Each kind casts target
 * to the receiver that branch expects and passes value to it as a volume, list index, progress,
 * padding or message argument. The three fields are set once and never changed, so one instance
 * repeats the same work every time it runs. The caller must pair kind with a target of the
 * matching type, since a mismatch throws ClassCastException from run().
 */
package app.tasks

import android.os.Handler
import android.os.Message
import android.view.View
import android.view.inputmethod.ExtractedTextRequest
import androidx.core.widget.NestedScrollView
import helper.PhraseRepository
import app.util2.LogUtil2
import app.util2.SystemBarUtils
import app.util2.UiUtils
import app.util2.ViewUtils
import com.torviria.core.utils.VViewUtils
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.commonphrase.CommonPhraseContainer
import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.emoji.face.view.EmojiAnimationView
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.greendao.PhraseDao
import com.vivo.ai.ime.main.IMEService
import com.vivo.ai.ime.setting.activity.HtmlOpenSourceActivity
import com.vivo.ai.ime.setting.fragment.VWriteFragment
import com.vivo.ai.ime.ui.R
import com.vivo.kb_external.ExternalManager
import com.vivo.penengine.engine.draw.color.ChangeColorHelper
import ime.present.ImeController
import database.PhraseDaoHelper
import app.info.AppInfo
import ime.popup.SoftKeyLongDeletePopup
import app.service.LexiconServiceHolder
import app.storage.MmkvStore
import app.symbol.SymbolKeyboardHolder
import app.upload.FeedbackUploader
import app.view.ViewDispatchRunnable
import app.ime.feedback.FeedbackReport
import dimen.DimenUtils
import java.util.TreeMap
import java.util.stream.Collectors

/**
 * Runs one of several small tasks, selected by [kind], on [target] with [value].
 */
class DispatchRunnable : Runnable {

    /**
     * Sets the same three fields as the (target, value, kind) constructor, with value given first.
     */
    constructor(value: Int, target: Any?, kind: Int) {
        this.kind = kind
        this.value = value
        this.target = target
    }

    /**
     * Fixes kind to 11 and value to 0, so run() takes the view branch and posts a
     * ViewDispatchRunnable built with value 0.
     */
    constructor(target: View?) {
        this.kind = 11
        this.target = target
        this.value = 0
    }

    constructor(target: Any?, value: Int, kind: Int) {
        this.kind = kind
        this.target = target
        this.value = value
    }

    /**
     * Selects the branch in run(); any number outside 0 to 13, negatives included, reaches the
     * else branch that treats target as a SymbolKeyboardHolder.
     */
    val kind: Int
    val value: Int
    val target: Any?

    override fun run() {
        when (kind) {
            0 -> {
                // Sets the volume from value and then plays the fast default sound at value as a
                // float, e.g. 7 becomes 7.0f; any exception is logged rather than rethrown, so a
                // failing player does not propagate out of run().
                val soundManager = target as SoundManager
                try {
                    soundManager.setSoundVolume(value)
                    soundManager.playFastDefault(value.toFloat())
                } catch (e: Exception) {
                    LogUtil2.logErrorWithThrowable("SoundManager", "playFastDefaultSound error volume = " + value, e)
                }
            }

            1 -> {
                val commonPhraseContainer = target as CommonPhraseContainer
                // Value -1 deletes the phrases on the currently shown page; any other value is an
                // index into phraseList and deletes that one phrase.
                if (value == -1) {
                    val commonPhraseViewPager2Adapter = commonPhraseContainer.mAdapter
                    val items = commonPhraseViewPager2Adapter?.getAdapterByPosition(commonPhraseContainer.currentPosition)?.dataList
                    // Collects the ids of the shown page's items; a null adapter, page or list
                    // leaves this null and nothing is deleted.
                    val unmodifableIds = items?.stream()?.map<Long> { phrase: Phrase -> phrase.id }?.collect(Collectors.toList<Long>())
                    if (unmodifableIds != null && !unmodifableIds.isEmpty()) {
                        // Keeps only the phraseList entries whose id matches a page item, so
                        // removeAll below drops the in-memory copies even when they are different
                        // objects from the adapter's.
                        val copyList = commonPhraseContainer.phraseList.stream().filter { unmodifableIds.contains(it.id) }.collect(Collectors.toList())

                        // The database delete runs only while the repository still holds a live
                        // context; otherwise only the in-memory list is changed.
                        if (PhraseRepository.contextRef != null && PhraseRepository.contextRef?.get() != null) {
                            val copyValue = PhraseRepository.contextRef?.get()
                            if (copyValue != null) {
                                val midContext = PhraseDaoHelper.getInstance(copyValue)
                                PhraseDaoHelper.deletePhrases(midContext.session.phraseDao as PhraseDao, items!!)
                            }
                        }

                        commonPhraseContainer.phraseList.removeAll(copyList)
                    }
                } else {
                    // Throws IndexOutOfBoundsException for a value outside phraseList, before
                    // anything is deleted.
                    val normalPrharse = commonPhraseContainer.phraseList[value]
                    if (PhraseRepository.contextRef != null && PhraseRepository.contextRef?.get() != null) {
                        val midContext = PhraseRepository.contextRef?.get()
                        if (midContext != null) {
                            val phraseDaoHelper = PhraseDaoHelper.getInstance(midContext)
                            // A failed database delete is only logged, and the phrase is still
                            // removed from the list below.
                            try {
                                phraseDaoHelper.session.delete(normalPrharse)
                            } catch (ee: Exception) {
                                LogUtil2.logInfo("DaoHelper", ee.toString())
                            }
                        }
                    }
                    commonPhraseContainer.phraseList.removeAt(value)
                }
                // After either delete path the lexicon is synced, the list is saved and then
                // queried again, so storage and the shown list match the edited list.
                LexiconServiceHolder.lexiconService.sync(commonPhraseContainer.context, true)

                PhraseRepository.savePhrases(commonPhraseContainer.phraseList, true)
                commonPhraseContainer.queryMyPhraseList()
                // The follow-up leaves manage mode (as DeletePhraseTask does after its delete).
                commonPhraseContainer.getHandler().post { commonPhraseContainer.setEditMode(false, false) }
            }

            2 -> {
                val emojiAnimationView = target as EmojiAnimationView
                emojiAnimationView.startAnimation(value)
            }

            3 -> {
                val jDSManager = target as JoviDeviceStateManager
                jDSManager.updateInputVibratorSetting(value)
            }

            4 -> {
                val innerHandler = target as JoviDeviceStateManager.FreeformCallbackHandler
                val jDSManager = innerHandler.owner
                JoviDeviceStateManager.updateDeviceState(jDSManager, value)
            }

            5 -> {
                val iMEService = target as IMEService
                iMEService.lastTextLength = value
            }

            6 -> {
                val videoFragment = target as VWriteFragment
                // Progress updates are dropped once the host activity is gone, so late download
                // callbacks do not touch a dead UI.
                if (VWriteFragment.isActivityAlive(videoFragment.getHostActivity())) {
                    // A value of 100 or more shows the install tip and updates the subtitle; below
                    // that, e.g. 42, the progress string is formatted with "42" and followed by a
                    // percent sign.
                    if (value >= 100) {
                        val resources = videoFragment.getHostResources()
                        videoFragment.updateModelSummary(resources?.getString(R.string.download_install_tip))
                        videoFragment.updateModelSubtitle(false)
                    } else {
                        val resources = videoFragment.getHostResources()
                        videoFragment.updateModelSummary(resources?.getString(R.string.download_rate_progress, value.toString()) + "%")
                    }
                }
            }

            7 -> {
                val externalManager = target as ExternalManager
                ExternalManager.handleDeviceRemoved(value, externalManager)
            }
            8 -> {
                (target as ChangeColorHelper).addRecent(value)
            }
            9 -> {
                val nestedScrollView = target as NestedScrollView
                // Keeps start and end padding, sets top padding to value and bottom padding to
                // zero.
                VViewUtils.setPaddingRelative(nestedScrollView, nestedScrollView.paddingStart, value, nestedScrollView.paddingEnd, 0)
            }

            10 -> {
                val bottomBarWidth = target as HtmlOpenSourceActivity
                // The top offset is the status bar height plus value, e.g. 80 plus 16 gives 96.
                val contentPadding = SystemBarUtils.getStatusBarHeight(bottomBarWidth) + value
                ViewUtils.setTopOffset(bottomBarWidth.reboundLayout, contentPadding)
            }

            11 -> {
                val view = target as View?
                if (view != null && UiUtils.isStateFlagOn()) {
                    UiUtils.runOnUiThread(ViewDispatchRunnable(view, value, 5))
                }
            }

            12 -> {
                val keyLongDeletePopup = target as SoftKeyLongDeletePopup
                val imeInputConnectionProxy = ImeController.Holder.instance.inputConnectionProxy
                // Reads the current field text through the input connection proxy, which may be
                // null when no editor is connected.
                val extractedText = imeInputConnectionProxy?.getExtractedText(ExtractedTextRequest(), 0)
                val handler: Handler = keyLongDeletePopup.uiHandler
                val msg: Message = handler.obtainMessage()
                // With no extracted text, or no text inside it, arg1 carries Int.MAX_VALUE instead
                // of a length; arg2 always carries value.
                if (extractedText == null) msg.arg1 = Int.MAX_VALUE
                else msg.arg1 = extractedText.text?.length ?: Int.MAX_VALUE
                msg.arg2 = value
                handler.sendMessage(msg)
            }

            13 -> {
                // Up to three stored ids are read; any that are absent are left out of the bundle.
                val uuid1 = MmkvStore.instance.getString("extra_data1", null)
                val uuid2 = MmkvStore.instance.getString("extra_data2", null)
                val uuid3 = MmkvStore.instance.getString("extra_data3", null)

                // The reason appends value to the subtype, e.g. value 5 gives "10123_2_5".
                val reason = "10123_2_$value"
                val expose = IMEApp.instance?.packageName
                val exposeSource = AppInfo.appVersion

                val feedbackReport = FeedbackReport()
                // A TreeMap keeps the extra data ordered by slot, 0 for the target string and 1 to
                // 3 for the stored ids, so a missing entry leaves a gap rather than shifting the
                // others.
                val bundle = TreeMap<Int, String>()

                feedbackReport.level = 3
                feedbackReport.trouble = 1
                feedbackReport.subtype = "10123_2"
                feedbackReport.reason = reason
                // The map is attached before it is filled; entries added below still reach the
                // report because it holds the same map object.
                feedbackReport.extraData = bundle
                feedbackReport.expose = expose
                feedbackReport.exposeSource = exposeSource

                (target as String?)?.let { bundle[0] = it }
                uuid1?.let { bundle[1] = it }
                uuid2?.let { bundle[2] = it }
                uuid3?.let { bundle[3] = it }

                LogUtil2.logInfo("AbnormalExit", "AbnormalExit data =" + feedbackReport)
                FeedbackUploader.upload(feedbackReport)
            }

            else -> {
                // Moves the symbol keyboard's container to page value; a null container means
                // nothing happens.
                val expandLayoutHolder = target as SymbolKeyboardHolder
                val expandLayout = expandLayoutHolder.container
                expandLayout?.onPageSelected(value)
            }
        }
    }
}
