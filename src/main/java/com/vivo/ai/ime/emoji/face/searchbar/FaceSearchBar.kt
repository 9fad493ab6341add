/*
 * Runs one search bar inside the IME view. show creates a FaceSearchView on first use, attaches it
 * at the search bar height and marks the bar as shown; dismiss clears that mark, removes the view
 * and hands control back through PresentManager. The showSearchBar flag, set only through
 * setShowSearchBar, gates dismiss, requestFocus, canShow and showAndFocus, so show must run first
 * for those calls to act. Keyboard edits (add, delete, clear) are posted to the view and applied
 * to its search edit view, whose composing span is kept in step on delete and reInput. The
 * presenter is built lazily and released by clearPresents.
 */
package com.vivo.ai.ime.emoji.face.searchbar

import appcontext.AppContextHolder
import com.xiaojinzi.component.anno.ServiceAnno
import com.vivo.ai.ime.module.api.editbar.EditBarApi
import com.vivo.ai.ime.module.api.editbar.EditBarType
import ime.config2.ConfigObserver
import ime.config2.ImeViewManagerApi as ConfigManager
import ime.config2.ImeDimens
import ime.FaceSearchPresent
import ime.present.PresentManager
import ime.core.app.base.module.api.window.ImeViewHolder
import storage.KvStoreProvider
import ime.config.ImeConfig
import presenter.FaceSearchPresenter
import search.SearchBar
import stats.StatsHolder
import utils.EmojiHelper
import settings.TranslateSettings
import com.vivo.ai.ime.ModuleApp
import app.util2.ViewUtils

/**
 * With singleTon = true one instance serves every request, so the fields below keep their state
 * across show and dismiss cycles.
 */
@ServiceAnno(SearchBar::class, singleTon = true)
class FaceSearchBar : SearchBar {

    companion object {
        private const val TAG = "FaceSearchBar"
    }

    /**
     * Holds the origin of the latest show; updateFrom resets it to FaceSearch.
     */
    private var mFrom = SearchBar.From.FaceSearch

    private var mFaceSearchView: FaceSearchView? = null
    private var showSearchBar = false
    private var faceSearchPresent: FaceSearchPresent? = null
    /**
     * Chooses the animated dismiss path: back() when the bar came from Recommend, showByToolBar(9)
     * otherwise. It is also passed inverted to the view's constructor.
     */
    private var fromRecommend = false

    private val configChanged = ConfigChangeListener()

    private class ConfigChangeListener : ConfigObserver {
        override fun onConfigChanged(config: ImeConfig) {
            val state = config.state
            if (state.visible || state.layoutEnabled) {
                val flag = config.settings.flag
            }
        }

        override fun getKey(): String {
            return "FaceSearchBar"
        }
    }

    /**
     * The config listener is registered only while the bar is shown and removed on hide; while it
     * shows, it is the edit bar that the keyboard's text goes to.
     */
    private fun setShowSearchBar(canShow: Boolean) {
        this.showSearchBar = canShow
        // resetEditBar runs on both paths, so edit bar state is cleared before FaceSearch is
        // selected on show, and also on hide.
        EditBarApi.instance.resetEditBar()
        if (canShow) {
            EditBarApi.instance.isShowing = true
            EditBarApi.instance.selectItem(EditBarType.FaceSearch)
            ConfigManager.getInstance().listenerConfig(configChanged)
        } else {
            ConfigManager.getInstance().unListenerConfig(configChanged)
        }
    }

    private fun invokeClearText() {
        val view = this.mFaceSearchView ?: return
        view.searchEditView?.setText("")
        view.searchEditView?.resetState(true)
        view.searchEditView?.requestFocus()
    }

    /**
     * Returns without changing any state when there is no IME view or it is not showing.
     */
    override fun show(query: String, needPlayAnim: Boolean, from: SearchBar.From) {
        val imeView = ImeViewHolder.provider.imeView ?: return
        if (ImeViewHolder.provider.imeView?.isShowing() != true) return
        val ctx = imeView.context ?: return
        mFrom = from
        fromRecommend = from == SearchBar.From.Recommend
        setShowSearchBar(true)
        if (mFaceSearchView == null) {
            // The query and origin reach the view only when it is first built; a later show reuses
            // the existing view and ignores its query until dismiss drops the view.
            mFaceSearchView = FaceSearchView(ModuleApp.app!!, query, !fromRecommend)
            imeView.addSubView(
                mFaceSearchView, ImeDimens.searchBarHeight
            )
        }
        // With needPlayAnim, handleBizEnd(true) only requests focus on the edit view.
        if (needPlayAnim) {
            handleBizEnd(true)
        }
        // While the search bar is shown, the translate switch is turned off and the change is
        // written to KvStoreProvider.
        if (TranslateSettings.instance.getTranslateSwitch()) {
            TranslateSettings.instance.translateSwitch = false
            KvStoreProvider.instance.put(0, "translate_mode_is_on")
        }
        val configManager = ConfigManager.getInstance()
        configManager.config.settings.searchEnable = false
        configManager.changedMoreConfig()
    }

    /**
     * With show false it removes the view and then picks the next present by fromRecommend; with
     * true it only focuses the edit field.
     */
    private fun handleBizEnd(show: Boolean) {
        if (!show) {
            dismissFunc()
            if (fromRecommend) {
                PresentManager.getInstance().back()
            } else {
                PresentManager.getInstance().showByToolBar(9)
            }
            return
        }
        this.mFaceSearchView?.searchEditView?.requestFocus()
    }

    override fun dismiss(needPlayAnim: Boolean) {
        // This guard makes a repeated dismiss a no-op, so teardown and back() run once per show.
        if (!this.showSearchBar) {
            return
        }
        setShowSearchBar(false)
        StatsHolder.getInstance().clear()
        this.mFaceSearchView?.searchEditView?.clearFocus()
        if (needPlayAnim) {
            handleBizEnd(false)
        } else {
            // Without animation, back() is called whatever the origin.
            dismissFunc()
            PresentManager.getInstance().back()
        }
    }

    private fun dismissFunc() {
        ViewUtils.removeView(this.mFaceSearchView)
        this.mFaceSearchView = null
        // Passes a null view with zero height to the IME view, then notifies config listeners of
        // the change.
        ImeViewHolder.provider.imeView?.addSubView(null, 0)
        ConfigManager.getInstance().changedMoreConfig()
    }

    override fun requestFocus() {
        if (!canShow()) return
        this.mFaceSearchView?.searchEditView?.requestFocus()
    }

    override fun setSelection(direction: Boolean) {
        mFaceSearchView?.setSelection(direction)
    }

    override fun showAndFocus(): Boolean {
        // True only while the bar is shown and its edit field holds focus.
        return showSearchBar && mFaceSearchView?.searchEditView?.isFocused() == true
    }

    override fun reInput() {
        mFaceSearchView?.searchEditView?.also {
            val length = it.text?.length ?: 0
            val composingEnd = it.composingEnd
            val composingStart = it.composingStart
            // Example: composing 2..5 in a 5-character text deletes chars 2 to 4; a start of -1 or
            // an empty span deletes nothing, but composing is reset either way.
            if (composingStart in 0 until composingEnd && composingEnd <= length) {
                it.text?.delete(it.composingStart, it.composingEnd)
            }
            it.resetComposing()
            it.refreshInput()
        }
    }

    override fun search() {
        // Empty text does nothing; otherwise focus is cleared before present 36 is pushed with
        // argument 2.
        if (getText().isEmpty()) {
            return
        }
        this.mFaceSearchView?.searchEditView?.clearFocus()
        PresentManager.getInstance().showByPush(36, 2)
    }

    override fun canShow(): Boolean {
        return this.showSearchBar
    }

    override fun getText(): String {
        return this.mFaceSearchView?.searchEditView?.text?.toString() ?: ""
    }

    override fun getTextLengthExcludePre(): Int {
        // Example: text "abcd" with preTextLength 2 gives 2; a missing view gives 0.
        return (this.mFaceSearchView?.searchEditView?.text?.toString() ?: "").length -
                (this.mFaceSearchView?.searchEditView?.preTextLength ?: 0)
    }

    override fun getFrom(): SearchBar.From {
        return this.mFrom
    }

    override fun updateFrom() {
        mFrom = SearchBar.From.FaceSearch
    }

    override fun clearPresents() {
        AppContextHolder.instance!!.context!!
        // Destroys the presenter and drops it, so the next getFaceSearchPresent builds a new one.
        faceSearchPresent?.callOnDestroy()
        faceSearchPresent = null
    }

    override fun getFaceSearchPresent(): FaceSearchPresent {
        if (faceSearchPresent == null) {
            faceSearchPresent = FaceSearchPresenter()
        }
        return faceSearchPresent!!
    }

    override fun deleteText() {
        // Posting defers the edit until the view's queued messages have run; with no view the
        // request is dropped.
        this.mFaceSearchView?.post { invokeDeleteText() }
    }

    override fun addText(text: CharSequence, isPreCommit: Boolean) {
        this.mFaceSearchView?.post { invokeAddText(text, isPreCommit) }
    }

    override fun clearText() {
        this.mFaceSearchView?.post { invokeClearText() }
    }

    private fun invokeDeleteText() {
        this.mFaceSearchView?.also {
            val editText = it.searchEditView ?: return
            // A cursor at 0 leaves text and composing state untouched.
            if (editText.selectionEnd != 0) {
                editText.isDeleting = true
                val cursor = editText.selectionEnd
                val text = editText.text
                val start: Int
                var deleted = 0
                //先处理选区
                if (text != null && text.isNotEmpty() && cursor >= 1) {
                    // Example: cursor 5 with EmojiHelper.matchTwo accepting the char at index 4
                    // gives start 3 and deleted 2; otherwise start 4 and deleted 1.
                    start = if (cursor >= 2) {
                        val whatWillBeDelete = editText.text?.subSequence(0, editText.selectionEnd).toString()
                        if (EmojiHelper.matchTwo(whatWillBeDelete.last())) {
                            cursor - 2
                        } else {
                            cursor - 1
                        }
                    } else {
                        cursor - 1
                    }
                    editText.text?.delete(start, cursor)
                    deleted = cursor - start
                } else {
                    // With empty text, nothing is deleted and deleted stays 0.
                    start = 0
                }
                //再处理pre
                val composingStart = editText.composingStart
                if (composingStart >= 0) {
                    // The composing end moves back by the count just deleted; example: span 2..6
                    // with 2 deleted becomes 2..4, while 3..4 with 2 deleted ends at 2, below its
                    // start, and is reset.
                    editText.composingEnd = editText.composingEnd - deleted
                    if (editText.composingEnd < composingStart) {
                        //说明全部进入pre被删除了
                        editText.resetComposing()
                    }
                }
                editText.refreshInput()
                // isDeleting stays true only for the span of this edit and is cleared after
                // refreshInput.
                editText.isDeleting = false
            }
        }
    }

    private fun invokeAddText(text: CharSequence, isPreCommit: Boolean) {
        this.mFaceSearchView?.also {
            val editText = it.searchEditView ?: return
            // How the text is placed, committed or kept as composing, is left to the edit view's
            // insertText and its isPreCommit flag.
            editText.insertText(text, isPreCommit)
        }
    }
}
