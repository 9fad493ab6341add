/*
 * Builds the flat row list for a grid that lets the user pick one subject and one style for AI
 * meme creation, using config fetched through MemeApi. loadConfig shows a loading row, requests
 * the config and, on a 200 response, copies the subject and style lists and rebuilds the rows
 * through updateState; any other code gives a single error row. updateState turns subjectList,
 * styleList, the two expansion flags and the two selections into dataSet, and each ItemType
 * ordinal picks its holder. Callers that change the flags or selections must call updateState and
 * then notifyDataSetChanged, because binding reads only dataSet and the selection fields.
 */
package com.vivo.ai.ime.emoji.face.aicreate

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.torviria.widget.button.VButton
import com.vivo.ai.ime.kb.emoji.R
import com.vivo.ai.ime.module.api.operation.meme.aibean.AiMemeInfo
import com.vivo.ai.ime.ui.base.view.BaseAdapter
import com.vivo.ai.ime.ui.base.view.BaseViewHolder
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import common.input.shared.module.emoji.face.listener.ItemClickListener
import common.input.shared.module.emoji.face.listener.NetworkAction
import common.input.shared.module.emoji.face.listener.NetworkClickListener
import common.input.shared.module.emoji.face.listener.RetryAction
import common.input.shared.module.emoji.face.listener.RetryClickListener
import common.input.shared.module.emoji.face.listener.StyleFooterClickListener
import common.input.shared.module.emoji.face.listener.SubjectFooterClickListener
import com.vivo.ai.ime.module.api.layout.manager.FaceLayoutConfig
import com.vivo.ai.ime.module.api.layout.manager.DimensionCalculator.DimenCalculator
import common.input.shared.module.service.api.meme.MemeApi
import common.input.shared.module.service.api.meme.net.callback.AiMemeCallback
import com.vivo.ai.ime.module.api.skin.ComponentManager
import animation.AnimationAttributeBuilder
import common.input.shared.module.service.api.skin.StyleHolder
import common.input.shared.module.service.api.skin.res.SkbTypefaceProvider
import ime.common.app.core.module.api.skin.res.SkinResourceLoader
import com.vivo.ai.ime.util.Logger
import app.util2.ViewLayoutUtils

/**
 * Rows are rebuilt in full and refreshed with notifyDataSetChanged, so no per-item change events
 * are sent.
 */
@SuppressLint("NotifyDataSetChanged")
internal class AIMemeCreateAdapter(context: Context) : BaseAdapter<AIMemeCreateAdapter.ItemModel>(context) {

    /**
     * 主体和风格默认全部折叠
     */
    var subjectExpanded = false
    var styleExpanded = false

    /**
     * Model whose key marks the highlighted subject. updateState fills it with the first subject
     * only while it is null, so a choice persists across rebuilds and reloads.
     */
    var selectedSubject: ItemModel? = null
    /**
     * Same rule as selectedSubject, applied to the style section.
     */
    var selectedStyle: ItemModel? = null

    /**
     * Told after a successful load, before the grid is refreshed.
     */
    var changeListener: ChangeListener? = null

    /**
     * Text colors, typeface and backgrounds for subject and style cells, shared by every
     * ItemHolder.
     */
    private val itemStyle = ItemStyle()

    /**
     * Last config received from a 200 response; a failed load leaves the previous contents in
     * place.
     */
    private val subjectList = ArrayList<AiMemeInfo.Result.ConfigInfo>()
    private val styleList = ArrayList<AiMemeInfo.Result.ConfigInfo>()

    /**
     * Columns per row, computed once on first use. The floor is 3 in compact layout and 4
     * otherwise, raised when the width fits more. For example, a layoutWidth of 1080 and a
     * calculate result of 216 gives 5, so max(4, 5) = 5.
     */
    private val spanCount: Int by lazy {
        val faceConfig = FaceLayoutConfig.provider.config
        val count = if (faceConfig.isCompact()) 3 else 4
        Math.max(count, faceConfig.layoutWidth / DimenCalculator.calculate(85, 65))
    }

    /**
     * Declared after the fields it uses, so the fetch starts as soon as the adapter is built.
     */
    init {
        loadConfig()
    }

    /**
     * Can be called again for a retry. Each call first swaps the whole list for one loading row.
     */
    fun loadConfig() {
        updateState(LoadState.Loading)
        notifyDataSetChanged()
        MemeApi.instance.aiMemesConfig(object : AiMemeCallback {
            override fun onResponse(response: AiMemeInfo) {
                // Only code 200 counts as success. Any other code replaces the rows with the error
                // row but keeps the old lists.
                if (response.code == 200) {
                    Logger.log(
                        "AIMemeCreateAdapter",
                        buildString {
                            append("subjectInfo=")
                            append(response.result.subject_info)
                            append(" \n")
                            append("styleInfo=")
                            append(response.result.style_info)
                        }
                    )
                    subjectList.clear()
                    subjectList.addAll(response.result.subject_info)
                    styleList.clear()
                    styleList.addAll(response.result.style_info)
                    updateState()
                    changeListener?.onChanged()
                } else {
                    updateState(LoadState.Failed)
                }
                // Refreshes in both branches, since dataSet was rebuilt either way.
                notifyDataSetChanged()
            }
        })
    }

    /**
     * Clears dataSet and refills it for the given state without notifying the view. The default
     * Success draws from the cached lists.
     */
    fun updateState(state: LoadState = LoadState.Success) {
        dataSet.clear()
        when (state) {
            LoadState.Loading -> {
                dataSet.add(
                    ItemModel(
                        type = ItemType.LOADING,
                        name = context!!.getString(R.string.meme_loading)
                    )
                )
            }
            LoadState.Success -> {
                // Number of subject cells to show. With 10 subjects and spanCount 4, collapsed
                // gives 4 and expanded gives 10.
                var temp = 0
                // Reads the lazy value once into a local.
                val spanCount = spanCount
                if (subjectList.isNotEmpty()) {
                    temp = subjectList.size
                    if (!subjectExpanded && temp > spanCount) {
                        temp = spanCount
                    }
                    dataSet.add(
                        ItemModel(
                            type = ItemType.SUBJECT_HEADER,
                            name = context!!.getString(R.string.ai_meme_create_select_subject),
                        )
                    )
                    for (index in 0 until temp) {
                        val model = subjectList[index]
                        ItemModel(
                            type = ItemType.SUBJECT_ITEM,
                            name = model.subject_name,
                            key = model.subject_key,
                        ).also {
                            dataSet.add(it)
                            // Default choice is the first subject, and only while nothing is
                            // chosen yet.
                            if (index == DEFAULT_VALUE && selectedSubject == null) {
                                selectedSubject = it
                            }
                        }
                    }
                    // Footer depends on list size, not on expansion, so it stays visible as a
                    // collapse toggle once expanded.
                    if (subjectList.size > spanCount) {
                        dataSet.add(ItemModel(type = ItemType.SUBJECT_FOOTER))
                    }
                }
                if (styleList.isNotEmpty()) {
                    // The styles follow under their own header; the first is picked while none is.
                    dataSet.add(ItemModel(ItemType.STYLE_HEADER, context!!.getString(R.string.ai_meme_create_select_style)))
                    // Style configs carry their label and key in the same subject_name and
                    // subject_key fields.
                    val styles = styleList.map { ItemModel(ItemType.STYLE_ITEM, it.subject_name, it.subject_key) }
                    // A collapsed list longer than one row shows only its first spanCount styles.
                    dataSet.addAll(if (styleExpanded || styles.size <= spanCount) styles else styles.take(spanCount))
                    selectedStyle = selectedStyle ?: styles[DEFAULT_VALUE]
                    if (styles.size > spanCount) {
                        dataSet.add(ItemModel(type = ItemType.STYLE_FOOTER))
                    }
                }
            }
            LoadState.Failed -> {
                dataSet.add(
                    ItemModel(
                        type = ItemType.ERROR,
                        name = context!!.getString(R.string.meme_network_error)
                    )
                )
            }
        }
    }

    /**
     * Equals the number of built rows, which is 1 while loading or failed.
     */
    override fun getItemCount(): Int {
        return dataSet.size
    }

    /**
     * The enum ordinal is the view type, so onCreateViewHolder must compare against ordinals too.
     */
    override fun getItemViewType(position: Int): Int {
        return dataSet[position].type.ordinal
    }

    /**
     * Footers, headers and cells are built in code, while loading and error rows inflate layouts.
     * Every remaining type, meaning SUBJECT_ITEM and STYLE_ITEM, gets an ItemHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ItemType.SUBJECT_FOOTER.ordinal ||
            viewType == ItemType.STYLE_FOOTER.ordinal
        ) {
            FootHolder(LinearLayout(context))
        } else if (viewType == ItemType.SUBJECT_HEADER.ordinal ||
            viewType == ItemType.STYLE_HEADER.ordinal
        ) {
            HeadHolder(TextView(context))
        } else if (viewType == ItemType.LOADING.ordinal) {
            LoadingHolder(
                LayoutInflater.from(context).inflate(R.layout.face_loading, parent, false)
            )
        } else if (viewType == ItemType.ERROR.ordinal) {
            ErrorHolder(
                LayoutInflater.from(context).inflate(R.layout.face_meme_net_error, parent, false)
            )
        } else {
            ItemHolder(TextView(context))
        }
    }

    /**
     * Starts from skin defaults and registers under the style id "Face_Keyboard_AICreateItem",
     * whose attributes replace those defaults when applyStyle runs.
     */
    private inner class ItemStyle : StyleHolder.StyleBase() {
        /**
         *  文字颜色
         */
        var textColor: Int = SkinResourceLoader.getInstance().getColor(com.vivo.ai.ime.ui.R.color.setting_item_text_color)

        /**
         * 被按下
         */
        var pressTextColor: Int = SkinResourceLoader.getInstance().getColor(com.vivo.ai.ime.ui.R.color.white)

        /**
         * 字体
         */
        var typeface: Typeface = SkbTypefaceProvider.skbTypeface()

        /**
         * 背景
         */
        var background: Drawable = SkinResourceLoader.getInstance().getDrawable(com.vivo.ai.ime.ui.R.color.white)

        /**
         * 选中后背景
         */
        var pressBackground: Drawable = SkinResourceLoader.getInstance().getDrawable(com.vivo.vinput.common_base.R.color.color_theme)

        init {
            setStyleId("Face_Keyboard_AICreateItem")
        }

        override fun applyStyle(styleId: String, styleLoader: AnimationAttributeBuilder) {
            // With no style attribute, the previous values stay.
            val style = styleLoader.getStyleAttribute() ?: return
            textColor = style.getmTextColor()
            pressTextColor = style.getmTextColorPress()
            background = SkinResourceLoader.getInstance().createShapeDrawable(style.backgroundColor, style)
            pressBackground = SkinResourceLoader.getInstance().createShapeDrawable(style.backgroundColorPress, style)
            // Falls back to the keyboard typeface when the style's font path yields none.
            typeface = SkinResourceLoader.getInstance().getTypeface(style.fontFamilyPath) ?: SkbTypefaceProvider.skbTypeface()
        }
    }

    /**
     * Cell for one subject or style option, shown as a centered, rounded text chip.
     */
    private inner class ItemHolder(itemView: View) : BaseViewHolder<ItemModel?>(itemView) {
        private var textView: TextView

        init {
            textView = itemView as TextView
            val height = DimenCalculator.calculate(32, 28)
            // Each item fills its column width.
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
            val margin = DimenCalculator.calculate(6, 4)
            val topBottom = DimenCalculator.calculate(5, 4)
            params.setMargins(margin, topBottom, margin, topBottom)
            textView.layoutParams = params
            textView.gravity = Gravity.CENTER
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenCalculator.calculate(12, 10).toFloat())
            // Clips the cell, background included, to the rounded outline from
            // RoundOutlineProvider.
            textView.clipToOutline = true
            textView.outlineProvider = RoundOutlineProvider()
        }

        /**
         * Reads the row at layoutPosition and compares its key with the selection for its own
         * section. An empty key never counts as selected, even against another empty key. Selected
         * cells get the pressed background and text color, others the normal pair.
         */
        override fun bindViewHolder(holder: BaseViewHolder<ItemModel?>, position: Int) {
            dataSet[layoutPosition].apply {
                textView.text = name
                val selectedItem = if (type == ItemType.SUBJECT_ITEM) {
                    selectedSubject
                } else {
                    selectedStyle
                }
                val key = selectedItem?.key
                textView.isSelected = !key.isNullOrEmpty() && this.key == key
                //更新样式
                textView.typeface = itemStyle.typeface
                if (textView.isSelected) {
                    textView.background = itemStyle.pressBackground
                    textView.setTextColor(itemStyle.pressTextColor)
                } else {
                    textView.background = itemStyle.background
                    textView.setTextColor(itemStyle.textColor)
                }
                // The click listener receives both the row model and the adapter.
                textView.setOnClickListener(
                    ItemClickListener(
                        this,
                        this@AIMemeCreateAdapter
                    )
                )
            }
        }
    }


    /**
     * Section title row for the subject or style block.
     */
    private inner class HeadHolder(itemView: View) : BaseViewHolder<ItemModel?>(itemView) {
        private var textView: TextView

        private fun setupViews() {
            val marginStart = DimenCalculator.calculate(12, 10)
            val marginTop = DimenCalculator.calculate(10, 8)
            val marginBottom = DimenCalculator.calculate(5, 4)
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(marginStart, marginTop, 0, marginBottom)
            textView.layoutParams = params
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenCalculator.calculate(11, 9).toFloat())

            // 应用 Face_Keyboard_MiddleTextView 样式
            val middleTextStyle = ComponentManager.instance!!.bind(itemView)
                .withStyle("Face_Keyboard_MiddleTextView")
            // Applies the shared middle-text skin style after the size and margins are set.
            middleTextStyle.applyTo(textView)
        }

        override fun bindViewHolder(holder: BaseViewHolder<ItemModel?>, position: Int) {
            dataSet[layoutPosition].apply {
                textView.text = name
            }
        }

        /**
         * Assigns textView before setupViews, which uses it.
         */
        init {
            textView = itemView as TextView
            setupViews()
        }
    }

    /**
     * Expand/collapse toggle under a section, laid out as a label with a square arrow icon beside
     * it, centered horizontally.
     */
    private inner class FootHolder(itemView: View) : BaseViewHolder<ItemModel?>(itemView) {
        private var textView: TextView
        private var imageView: ImageView

        init {
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(0, DimenCalculator.calculate(11, 9), 0, 0)
            itemView.layoutParams = params
            val container = itemView as LinearLayout
            container.gravity = Gravity.CENTER
            // Serves as both the label height and the icon's width and height.
            val size = DimenCalculator.calculate(18, 16)
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, size
            )
            textView = TextView(context)
            textView.layoutParams = layoutParams
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenCalculator.calculate(12, 10).toFloat())
            textView.setTextColor(context!!.getColor(com.vivo.ai.ime.ui.R.color.color_ff333333))
            container.addView(textView)
            imageView = ImageView(context)
            val child = LinearLayout.LayoutParams(size, size)
            imageView.layoutParams = child
            container.addView(imageView)
        }

        /**
         * The same holder serves both sections. The row type picks which flag to show and which
         * listener the label gets.
         */
        override fun bindViewHolder(holder: BaseViewHolder<ItemModel?>, position: Int) {
            when (dataSet[layoutPosition].type) {
                ItemType.SUBJECT_FOOTER -> {
                    updateToggle(subjectExpanded)
                    // Only the label receives the click listener, not the icon.
                    textView.setOnClickListener(SubjectFooterClickListener(this@AIMemeCreateAdapter))
                }
                ItemType.STYLE_FOOTER -> {
                    updateToggle(styleExpanded)
                    textView.setOnClickListener(StyleFooterClickListener(this@AIMemeCreateAdapter))
                }
                else -> {}
            }
        }

        /**
         * Expanded shows the close text with the previous-page icon, collapsed the open text with
         * the next-page icon.
         */
        fun updateToggle(expanded: Boolean) {
            if (expanded) {
                textView.setText(R.string.ai_meme_create_close)
                imageView.setImageResource(com.vivo.ai.ime.ui.R.drawable.ic_previous_page)
            } else {
                textView.setText(R.string.ai_meme_create_open)
                imageView.setImageResource(com.vivo.ai.ime.ui.R.drawable.ic_next_page)
            }
        }
    }

    /**
     * Row shown while the config request is in flight. All sizing happens once, at creation.
     */
    private inner class LoadingHolder(itemView: View) : BaseViewHolder<ItemModel?>(itemView) {
        private var textView: TextView? = itemView.findViewById(R.id.tv_name)
        private var progressBar: ProgressBar? = itemView.findViewById(R.id.progressbar)

        init {
            // 应用 Face_Keyboard_MiddleTextView 样式
            val middleTextStyle = ComponentManager.instance!!.bind(itemView)
                .withStyle("Face_Keyboard_MiddleTextView")
            middleTextStyle.applyTo(textView)
            val mediumLoadSize = DimenCalculator.calculate(30, 26)
            ViewLayoutUtils.setHeight(progressBar, mediumLoadSize)
            ViewLayoutUtils.setWidth(progressBar, mediumLoadSize)
            textView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenCalculator.calculate(14, 12).toFloat())
        }
    }

    /**
     * Row shown after a non-200 response, with retry and network-settings buttons.
     */
    private inner class ErrorHolder(itemView: View) : BaseViewHolder<ItemModel?>(itemView) {
        private var textView: SkinTextView? = itemView.findViewById(R.id.tv_name)
        private var retryButton: VButton? = itemView.findViewById(R.id.btn_retry)
        private var iconView: SkinImageView? = itemView.findViewById(R.id.icon_view)
        private var networkButton: VButton? = itemView.findViewById(R.id.btn_set_network)

        init {
            // 设置并播放网络错误动画
            if (iconView != null) {
                // The background is cast to AnimatedVectorDrawable and started once, when the
                // holder is created.
                iconView!!.background =
                    ContextCompat.getDrawable(
                        context!!,
                        com.vivo.ai.ime.ui.R.drawable.net_error
                    )
                val animatedIcon = iconView?.background!! as AnimatedVectorDrawable
                animatedIcon.start()
            }
            // 调整尺寸
            val mediumErrorButtonSize = DimenCalculator.calculate(50, 40)
            ViewLayoutUtils.setWidth(retryButton, mediumErrorButtonSize)
            ViewLayoutUtils.setHeight(retryButton, mediumErrorButtonSize)
            ComponentManager.instance!!.bind(itemView).withStyle("Face_Keyboard_MiddleTextView").applyTo(textView)
            textView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenCalculator.calculate(14, 12).toFloat())
            //修改按钮字号大小
            val mediumErrorTextSize = DimenCalculator.calculate(12, 10).toFloat()
            retryButton?.buttonTextView?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                mediumErrorTextSize
            )
            networkButton?.buttonTextView?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                mediumErrorTextSize
            )
            val errorButtonWidth = DimenCalculator.calculate(76, 63)
            val errorButtonHeight = DimenCalculator.calculate(24, 20)
            // These calls fix the final width and height of both buttons, replacing the earlier
            // retry button size.
            ViewLayoutUtils.setWidth(retryButton, errorButtonWidth)
            ViewLayoutUtils.setHeight(retryButton, errorButtonHeight)
            ViewLayoutUtils.setWidth(networkButton, errorButtonWidth)
            ViewLayoutUtils.setHeight(networkButton, errorButtonHeight)
            //去除按钮四周的基础padding
            retryButton?.setPadding(0, 0, 0, 0)
            networkButton?.setPadding(0, 0, 0, 0)
            ViewLayoutUtils.applyOffset(itemView, DimenCalculator.calculate(10, 8))
        }

        /**
         * Rebinds both button actions and hands the adapter to their click listeners on every
         * bind.
         */
        override fun bindViewHolder(holder: BaseViewHolder<ItemModel?>, position: Int) {
            ViewLayoutUtils.bindAction(retryButton, RetryAction, null, null)
            retryButton?.setOnClickListener(RetryClickListener(this@AIMemeCreateAdapter))
            ViewLayoutUtils.bindAction(networkButton, NetworkAction, null, null)
            networkButton?.setOnClickListener(NetworkClickListener(this@AIMemeCreateAdapter))
        }
    }

    /**
     * 加载状态
     */
    enum class LoadState {
        /**
         * Drives which rows updateState builds.
         */
        Loading, Success, Failed,
    }

    /**
     * 列表类型
     */
    enum class ItemType {
        /**
         * Order matters, because ordinals serve as RecyclerView view types.
         */
        SUBJECT_HEADER, SUBJECT_ITEM, SUBJECT_FOOTER,
        STYLE_HEADER, STYLE_ITEM, STYLE_FOOTER,
        LOADING, ERROR,
    }

    companion object {
        /**
         * Position in each section whose item becomes the default selection.
         */
        private const val DEFAULT_VALUE = 0
    }


    /**
     * Data class, so rows compare by type, name, key and index. Header, footer and status rows
     * leave key empty.
     */
    data class ItemModel(
        val type: ItemType,
        val name: String = "",
        val key: String = "",
        val index: Int? = null
    )

    /**
     * Implemented by the owner of the adapter to react once a config load succeeds.
     */
    interface ChangeListener {
        fun onChanged()
    }
}
