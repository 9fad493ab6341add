/*
 * Feeds the half-screen handwriting symbol column from the same data as the full-screen variant:
 * loaded symbols plus an optional trailing add entry, copied into dataSet. Each symbol row is a
 * quarter of the adapter height. The add footer is a SymbolIconView built in code, and every bind
 * sets its height to a third of the adapter height. Both holders style their views through
 * ComponentManager when bound and pass clicks to half-screen listeners that hold this adapter.
 */
package com.vivo.ai.ime.ui.panel.view.symbolbar

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.base.view.BaseAdapter
import com.vivo.ai.ime.ui.base.view.BaseViewHolder
import com.vivo.ai.ime.ui.skin.view.SkinImageView

import dimen.DimenUtils
import ime.core.app.lib.panel.view.symbol.bar.HalfAddClickListener
import ime.core.app.lib.panel.view.symbol.bar.HalfAddTouchListener
import ime.core.app.lib.panel.view.symbol.bar.HalfSymbolClickListener
import ime.core.app.lib.panel.view.symbol.bar.HalfSymbolTouchListener
import ime.core.app.lib.panel.view.symbol.bar.SymbolDataSource
import app.util2.ViewLayoutUtils
import ime.present.PinyinSymbolChecker
import com.vivo.ai.ime.module.api.skin.ComponentManager
import com.vivo.ai.ime.module.api.skin.model.SymbolItemModel
import com.vivo.ai.ime.module.api.skin.FaceSkinConfig
import com.vivo.ai.ime.module.api.layout.manager.DimensionCalculator
import com.vivo.ai.ime.common.util.AppEnv

/**
 * 类名称：HandwrittenHalfScreenSymbolAdapter
 * */
class HandwrittenHalfScreenSymbolAdapter(
        val mContext: Context,
        private val mWidth: Int,
        private val mHeight: Int
) : BaseAdapter<String>(mContext) {
    /**
     * Records the loaded symbols and whether an add entry was appended; getItemViewType reads it
     * for every position.
     */
    private val symbolSource: SymbolDataSource = SymbolDataSource()


    init {
        // The add label is appended before dataSet is copied, so it ends up as the last entry.
        symbolSource.symbols = PinyinSymbolChecker.module.loadSymbolList().toMutableList()
        if (symbolSource.needAddItem()) {
            symbolSource.hasAddItem = true
            symbolSource.symbols.add(mContext.getString(R.string.symbol_text_add))
        }
        dataSet = symbolSource.symbols.toMutableList()
    }

    // 61443: trailing "add" item, 61442: symbol item
    override fun getItemViewType(position: Int): Int {
        // A position that isAddPosition accepts stays a symbol row unless an add entry was
        // actually appended.
        if (symbolSource.isAddPosition(position) && symbolSource.hasAddItem) return 61443
        return 61442
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The row layout is inflated from the parent's context; the footer needs no layout file.
        val inflate = LayoutInflater.from(parent.context)
                .inflate(R.layout.half_symbol_item, parent, false)

        return if (viewType == 61443) {
            // The footer view is built in code, and its icon and text come from the
            // SymbolIconView's own fields.
            FootViewHolder(mContext, SymbolIconView(mContext))
        } else {
            HalfHwViewHolder(mContext, inflate, mWidth, mHeight)
        }
    }

    inner class HalfHwViewHolder(context: Context, view: View, width: Int, height: Int) :
            BaseViewHolder<String>(view) {
        private val symbolText: SymbolTextView = view.findViewById(R.id.half_symbol_text)

        init {
            // Rows fill the given width, except under isLowerSkin4_0 without a custom theme, where
            // they are 1 dp narrower. The custom theme check comes first. Height is always a
            // quarter, so an 800 px height gives 200 px rows.
            if(FaceSkinConfig.Provider.Instance.module.isCustomTheme()){
                ViewLayoutUtils.setSize(symbolText, width, height / 4)
            }else if(FaceSkinConfig.Provider.Instance.module.isLowerSkin4_0()){
                ViewLayoutUtils.setSize(symbolText, (width - DimenUtils.dp2px(context, 1f)), height / 4)
            }else{
                ViewLayoutUtils.setSize(symbolText, width, height / 4)
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun bindViewHolder(holder: BaseViewHolder<String>, position: Int) {
            // The trimming and style-key choice match the full-screen holder, and the same style
            // also feeds the touch listener.
            val data = dataSet[position].trim { it <= ' ' }
            symbolText.text = data
            val symbolKey: String
            if (FaceSkinConfig.Provider.Instance.module.isLowerSkin4_0()){
                symbolKey = "KEY_py9_symbollistitem"
            }else{
                symbolKey = "FullHwContainer_Setting_Symbol_ListItem"
            }

            val textStatus = ComponentManager.instance!!.with(mContext).getStyle(symbolKey)
            textStatus.applyTo(symbolText)

            // The bound position is captured for the click listener alongside this adapter.
            symbolText.setOnClickListener(HalfSymbolClickListener(this@HandwrittenHalfScreenSymbolAdapter, position))
            symbolText.setOnTouchListener(HalfSymbolTouchListener(textStatus))

            // Set after applyTo, so this pixel size is the final one.
            symbolText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                DimensionCalculator.getSize(17, 15, 15, 17).toFloat()
            )
        }
    }

    /**
     * Holder for the add entry. Its property initialisers cast itemView to SymbolIconView, so it
     * must be given that type or construction throws ClassCastException.
     */
    inner class FootViewHolder(context: Context, itemView: View) :
            BaseViewHolder<String>(itemView) {
        private val footContext = context

        /**
         * Initialisers run in declaration order, so this sizing happens before iconImage and
         * iconText are read.
         */
        init {
            // The height is replaced on bind.
            ViewLayoutUtils.setSize(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        private val iconImage: SkinImageView = (itemView as SymbolIconView).iconImage
        private val iconText: SymbolTextView = (itemView as SymbolIconView).iconText
        private val symbolItem: SymbolItemModel = SymbolItemModel().also {
            it.normalIcon = ContextCompat.getDrawable(footContext, R.drawable.ic_symbol_add)
            it.pressedIcon = ContextCompat.getDrawable(footContext, R.drawable.ic_symbol_add_p)
            it.selectedIcon = ContextCompat.getDrawable(footContext, R.drawable.ic_symbol_add_p)
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun bindViewHolder(holder: BaseViewHolder<String>, position: Int) {
            itemView.apply {
                val dataText = dataSet[position]

                iconText.setText(dataText)

                val addStatus = ComponentManager.instance!!.with(context).getStyle("Custom_Symbol_Add")

                ComponentManager.instance!!.with(context).getStyle("Custom_Symbol_Text").applyTo(iconText)
                symbolItem.setStyleKey("Custom_Symbol_Add")
                // setStyleKey runs first, so bindIcon receives symbolItem carrying the add style
                // key.
                AppEnv.bindIcon(iconImage, this, symbolItem)
                setOnClickListener(HalfAddClickListener(this@HandwrittenHalfScreenSymbolAdapter))
                // For example, an 810 px adapter height gives a 270 px footer, with integer
                // division dropping any remainder.
                ViewLayoutUtils.setHeight(itemView, mHeight / 3)

                setOnTouchListener(HalfAddTouchListener(addStatus))
            }
        }
    }
}
