/*
 * Builds the face search bar: an edit field, a search icon, a clear button and a right-hand action
 * button. Each part is bound to a skin style and sized from the current keyboard configuration.
 * The constructor wires touch, click, focus and text listeners that each receive this view, then
 * fills in the initial query. refreshState keeps the action button's label and selected flag, and
 * the clear button's visibility, matched to the field's text and focus. setSelection moves the
 * caret one character while the field has focus.
 */
package com.vivo.ai.ime.emoji.face.searchbar

import android.annotation.SuppressLint
import android.app.Application
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import assets.AssetLoader
import com.vivo.ai.ime.clipboard.ClipboardDispatchListener
import com.vivo.ai.ime.commonphrase.bar.DispatchingClickListener
import com.vivo.ai.ime.commonphrase.bar.DispatchingFocusListener
import com.vivo.ai.ime.kb.emoji.R
import com.vivo.ai.ime.main.widget.ExposureTrackRunnable
import com.vivo.ai.ime.module.api.editbar.ImeEditText
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.ui.skin.view.SkinFrameLayout
import com.vivo.ai.ime.voice.ui.view.ContainerClickListener
import face.search.SearchTextWatcher
import ime.config2.CandidateSizeHelper
import ime.config2.ImeViewManagerApi as ImeViewManager
import ime.background.BaseSkinStyleAdapter as SkinAdapter
import animation.AnimationAttributeBuilder
import keyboard.ButtonTooltipConfig
import inputmode.TooltipBinder
import app.util2.DeviceUtils
import app.util2.ViewUtils
import java.util.LinkedHashMap

@SuppressLint("ViewConstructor")
class FaceSearchView(application: Application, query: String , aiSearch: Boolean) : SkinFrameLayout(application) {

    /**
     * Taken from the aiSearch argument and fixed for the view's lifetime; returnToKeyboard reads
     * it.
     */
    val isAiSearch: Boolean
    /** Leaving a search that was not opened from the recommendations goes back to the keyboard. */
    val returnToKeyboard: Boolean get() = isAiSearch
    val searchEditView: ImeEditText
    val actionButton: TextView
    val clearButton: ImageView

    init {
        isAiSearch = aiSearch

        LayoutInflater.from(application)
            .inflate(R.layout.face_search_bar, this)

        val rootView = findViewById<View>(R.id.root_view)
        val editBarView = findViewById<View>(R.id.search_parent_view)
        searchEditView = findViewById(R.id.search_view)
        actionButton = findViewById(R.id.btn_right)
        val searchIcon = findViewById<ImageView>(R.id.search_icon_view)
        clearButton = findViewById(R.id.btn_clear)
        val topLine = findViewById<View>(R.id.title_bottom_line)

        // Each style key is bound to its own view, so the background, edit background, text,
        // action label and bottom line all follow the current skin style.
        AnimationAttributeBuilder("Face_Search_Bg", SkinAdapter.instance!!.getStyle(context)).bind(this)
        AnimationAttributeBuilder("Face_Search_EditBgView", SkinAdapter.instance!!.getStyle(context)).bind(editBarView)
        AnimationAttributeBuilder("Face_Search_EditView", SkinAdapter.instance!!.getStyle(context)).bind(searchEditView)
        AnimationAttributeBuilder("Title_Bar_Title", SkinAdapter.instance!!.getStyle(context)).bind(actionButton)
        AnimationAttributeBuilder("Title_Bar_Bottom_Line", SkinAdapter.instance!!.getStyle(context)).bind(topLine)

        // Keys 1 and 2 only index the two configs for the icon and clear button bindings below;
        // each config uses one drawable for both normal and pressed.
        val map = LinkedHashMap<Int, ButtonTooltipConfig>()
        val aiMemeConfig = ButtonTooltipConfig()
        val assetLoader = AssetLoader.instance
        aiMemeConfig.normalIcon = assetLoader.load(R.drawable.ic_face_search)
        aiMemeConfig.pressedIcon = assetLoader.load(R.drawable.ic_face_search)
        aiMemeConfig.setSkinLabel("Face_Keyboard_SearchIconView")
        map.put(1, aiMemeConfig)

        val clearConfig = ButtonTooltipConfig()
        // Dark and blurred-dark skins get the dark close icon; the choice is made once, when the
        // view is built.
        if (SkinManager.getInstance().isDarkTheme || SkinManager.getInstance().isBlurDarkTheme) {
            clearConfig.normalIcon = assetLoader.load(com.vivo.ai.ime.ui.R.drawable.translate_input_close_drak)
            clearConfig.pressedIcon = assetLoader.load(com.vivo.ai.ime.ui.R.drawable.translate_input_close_drak)
        } else {
            clearConfig.normalIcon = assetLoader.load(com.vivo.ai.ime.ui.R.drawable.translate_input_close)
            clearConfig.pressedIcon = assetLoader.load(com.vivo.ai.ime.ui.R.drawable.translate_input_close)
        }
        clearConfig.setSkinLabel("Face_Search_Clear")
        map.put(2, clearConfig)
        TooltipBinder.bind(searchIcon, map[1])
        TooltipBinder.bind(clearButton, map[2])

        // Hint color is the text color at alpha 128 of 255, about half opacity.
        searchEditView.setHintTextColor(ColorUtils.setAlphaComponent(searchEditView.currentTextColor, 128))

        // One scaled value serves as the left and right padding of the root and the edit bar, and
        // as the edit bar's horizontal margin.
        val padding = CandidateSizeHelper.getScaledSize(12, 8)
        rootView.setPadding(padding, 0, padding, 0)
        editBarView.setPadding(padding, 0, padding, 0)
        ViewUtils.setHorizontalMargin(editBarView, padding)

        // Icons are 24dp by default; special or split layouts use the scaled size instead, for
        // both the search and clear icons.
        var iconSize = DeviceUtils.dpToPx(context, 24.0f)
        val config = ImeViewManager.instance.config
        if (config.isSpecialMode || config.isSplitLayout) {
            iconSize = CandidateSizeHelper.getScaledSize(24, 20)
        }
        ViewUtils.setWidth(searchIcon, iconSize)
        ViewUtils.setHeight(searchIcon, iconSize)
        ViewUtils.setWidth(clearButton, iconSize)
        ViewUtils.setHeight(clearButton, iconSize)

        // COMPLEX_UNIT_PX applies the scaled values as raw pixels, not sp.
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            CandidateSizeHelper.getScaledSize(16, 14).toFloat()
        )
        searchEditView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            CandidateSizeHelper.getScaledSize(14, 12).toFloat()
        )
        // The clear and action buttons each get a touch listener and a separate click listener,
        // all built with this view.
        ViewUtils.setTouchListener(clearButton, ContainerClickListener(this, 1), null, null)
        clearButton.setOnClickListener(DispatchingClickListener(28, this))
        ViewUtils.setTouchListener(actionButton, ExposureTrackRunnable(4, this), null, null)
        actionButton.setOnClickListener(ClipboardDispatchListener(26, this))
        searchEditView.setOnFocusChangeListener(DispatchingFocusListener(2, this))
        searchEditView.addTextChangedListener(SearchTextWatcher(this))

        // State is refreshed before the query is set, so an empty query keeps the close label and
        // the hidden clear button. A non-empty query is then set with the caret at its end.
        refreshState()
        if (query.isNotEmpty()) {
            searchEditView.setText(query)
            searchEditView.setSelection(searchEditView.text.length)
        }

    }

    /**
     * The action button is selected, with the search label, only when the field has text and
     * focus; otherwise it shows the close label. Properties are written only when they disagree
     * with that state: with focus and text "cat", delete is false, so an unselected button
     * switches to search, and a second call changes nothing.
     */
    fun refreshState() {
        val delete = searchEditView.text.isNullOrEmpty() || !searchEditView.hasFocus()
        if (delete == actionButton.isSelected) {
            if (delete) {
                actionButton.setText(R.string.face_search_close)
                actionButton.isSelected = false
            } else {
                actionButton.setText(R.string.face_search)
                actionButton.isSelected = true
            }
        }

        // The clear button is visible only while the field has text, whatever the focus.
        val isEmpty = searchEditView.text.isNullOrEmpty()
        if (isEmpty == (clearButton.visibility == VISIBLE)) {
            clearButton.visibility = if (isEmpty) GONE else VISIBLE
        }
    }

    /**
     * Moves the caret one character right or left from selectionStart and collapses any selection
     * onto it. Nothing happens without focus, at the end when moving right, or at 0 when moving
     * left. With text of length 3 and the caret at 3, a right move does nothing.
     */
    fun setSelection(isRight: Boolean) {
        if (searchEditView.hasFocus()) {
            if (isRight) {
                if (searchEditView.selectionStart < searchEditView.length()) {
                    searchEditView.setSelection(searchEditView.selectionStart + 1, searchEditView.selectionStart + 1)
                }
            } else {
                if (searchEditView.selectionStart >= 1) {
                    searchEditView.setSelection(searchEditView.selectionStart - 1, searchEditView.selectionStart - 1)
                }
            }
        }
    }

}
