package com.vivo.ai.ime.emoji.face.aicreate

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.LogUtil2
import com.torviria.widget.button.VButton
import com.vivo.ai.ime.kb.emoji.R
import com.vivo.ai.ime.module.api.operation.meme.aibean.AiMemeInfo
import com.vivo.ai.ime.ui.skin.view.SkinFrameLayout
import ime.config2.ImeToastUtils
import meme.AIMemeStorage
import remote.AiMemeServiceHolder

/**
 * The AI meme creation panel: the create layout holds the subject and style lists
 * (AIMemeCreateAdapter, shown once they load) above the input row with its create button; while a
 * creation task runs its progress shows below, and its result view takes the create layout's place.
 */
class AIMemeCreateView(context: Context) : SkinFrameLayout(context) {
    val TAG = "AIMemeCreateView"
    val logTag: String
        get() = TAG

    internal val adapter = AIMemeCreateAdapter(context)
    val createLayout = LinearLayout(context)
    val contentLayout = RecyclerView(context)
    val inputLayout = LinearLayout(context)
    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    private val errorView = TextView(context)

    /** A full-size preview over the panel; closing it brings the input row back. */
    var previewView: View? = null
    var resultView: AIMemeResultView? = null

    /** The running task's last answer; null when no task runs. */
    var data: AiMemeInfo? = null

    /** The meme a recreation starts from; null for a first creation. */
    var referenceData: AiMemeInfo? = null
    val mainHandler = Handler(Looper.getMainLooper())
    var startTime = 0L
    private var progress = 0
    private var status = 0

    init {
        createLayout.orientation = LinearLayout.VERTICAL
        contentLayout.layoutManager = LinearLayoutManager(context)
        contentLayout.adapter = adapter
        contentLayout.visibility = View.GONE
        adapter.changeListener = CreateAdapterCallback(this)
        progressBar.max = 100
        progressBar.visibility = View.GONE
        errorView.gravity = Gravity.CENTER
        errorView.visibility = View.GONE
        createLayout.addView(contentLayout, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        createLayout.addView(progressBar, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        createLayout.addView(errorView, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val createButton = VButton(context)
        createButton.setText(context.getString(R.string.ai_meme_create_start))
        createButton.setOnClickListener { create() }
        inputLayout.gravity = Gravity.CENTER
        inputLayout.addView(createButton)
        createLayout.addView(inputLayout, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(createLayout, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Starts a creation of the selected subject and style: the server's answer becomes the running
     * task, which AiMemeQueryTimer then asks after until its images are done.
     */
    fun create() {
        val subject = adapter.selectedSubject ?: return
        AiMemeServiceHolder.service.aiMemesTaskCreate(subject.key, adapter.selectedStyle?.key) { info ->
            if (info.code == 200) {
                data = info
                startTime = System.currentTimeMillis()
                progress = 0
                errorView.visibility = View.GONE
                AiMemeQueryTimer(this).start()
            } else {
                showErrorGlobalPrompt(info.code)
            }
        }
    }

    fun hideLoading() {
        progressBar.visibility = View.GONE
    }

    /** The cancel dialog closed: the panel is usable again. */
    fun onDialogClosed() {
        LogUtil2.logInfo(TAG, "onDialogClosed")
    }

    /** Keeps the task status that the last step reported (214 once a task was cancelled). */
    fun updateStatus(status: Int) {
        this.status = status
        LogUtil2.logInfo(TAG, "updateStatus $status")
    }

    /**
     * Shows [value] (0 to 100) as the task's progress. Progress only moves forward: an older or
     * equal value changes nothing and gives false.
     */
    fun updateProgress(value: Int): Boolean {
        if (value <= progress) return false
        progress = value
        progressBar.visibility = View.VISIBLE
        progressBar.progress = value
        return true
    }

    /** Logs how a creation ended: the answer's code, its subject and style, and its kind (1 new, 2 recreated). */
    fun reportCreateResult(code: Int, subject: String, style: String, type: Int) {
        LogUtil2.logInfo(TAG, "createResult code=$code subject=$subject style=$style type=$type")
    }

    /** Shows the creation error in place of the progress; a code above 0 is shown with it. */
    fun showErrorGlobalPrompt(code: Int) {
        val text = context.getString(R.string.ai_meme_create_error)
        errorView.text = if (code > 0) "$text ($code)" else text
        errorView.visibility = View.VISIBLE
        hideLoading()
    }

    /** Saves the finished task's memes; the result view then shows them as saved. */
    fun saveMeme(info: AiMemeInfo?) {
        if (info == null) return
        if (AIMemeStorage.getInstance().save(info)) {
            resultView?.updateSaveState(true)
        } else {
            ImeToastUtils.showToastResource(R.string.ai_meme_create_error, context)
        }
    }

    /** Ends the running task on this view: pending steps are dropped and the progress reset. */
    fun destroy() {
        mainHandler.removeCallbacksAndMessages(null)
        data = null
        progress = 0
        hideLoading()
    }
}
