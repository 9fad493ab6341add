/*
 * Feeds a full-screen handwriting symbol grid. A symbol list is loaded once at construction,
 * optionally followed by an add entry, and copied into dataSet. getItemViewType marks the add
 * position as a footer, and onCreateViewHolder uses that type to pick FullHwViewHolder or
 * FootViewHolder. Each holder styles its view through ComponentManager when it is bound. Symbol
 * cells are sized from the adapter's width and height according to the layout mode. Clicks go to
 * listeners that receive this adapter and, for symbols, the bound position.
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
import com.vivo.ai.ime.ui.skin.view.SkinTextView

import ime.core.app.lib.panel.view.symbol.bar.FullAddClickListener
import ime.core.app.lib.panel.view.symbol.bar.FullAddTouchListener
import ime.core.app.lib.panel.view.symbol.bar.FullSymbolClickListener
import ime.core.app.lib.panel.view.symbol.bar.FullSymbolTouchListener
import ime.core.app.lib.panel.view.symbol.bar.SymbolDataSource
import app.util2.ViewLayoutUtils
import ime.present.PinyinSymbolChecker
import com.vivo.ai.ime.module.api.skin.ComponentManager
import com.vivo.ai.ime.module.api.skin.model.SymbolItemModel
import com.vivo.ai.ime.module.api.skin.FaceSkinConfig
import com.vivo.ai.ime.module.api.layout.bean.LayoutConfig
import com.vivo.ai.ime.module.api.layout.manager.FaceLayoutConfig
import com.vivo.ai.ime.module.api.layout.manager.DimensionCalculator
import com.vivo.ai.ime.common.util.AppEnv

/**
 * 类名称：HandwrittenFullScreenSymbolAdapter
 * */
class HandwrittenFullScreenSymbolAdapter(
        val mContext: Context,
        private val mWidth: Int,
        private val mHeight: Int
) : BaseAdapter<String>(mContext) {
    /**
     * Holds the loaded symbols and whether an add entry was appended; getItemViewType consults it
     * on every call.
     */
    private val symbolSource: SymbolDataSource = SymbolDataSource()
    private val inflater: LayoutInflater = LayoutInflater.from(mContext)
    private val config: LayoutConfig = FaceLayoutConfig.module.getConfig()

    init {
        symbolSource.symbols = PinyinSymbolChecker.module.loadSymbolList().toMutableList()
        // The add label is appended before the copy, so it is the last entry of dataSet. dataSet
        // is a separate list, so later edits to symbolSource.symbols do not reach it.
        if (symbolSource.needAddItem()) {
            symbolSource.hasAddItem = true
            symbolSource.symbols.add(mContext.getString(R.string.symbol_text_add))
        }
        dataSet = symbolSource.symbols.toMutableList()
    }

    // 61443: trailing "add" item, 61442: symbol item
    override fun getItemViewType(position: Int): Int {
        // Both checks must hold: a position that isAddPosition accepts is still a symbol cell when
        // no add entry was appended.
        if (symbolSource.isAddPosition(position) && symbolSource.hasAddItem) return 61443
        return 61442
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val symbolItem = inflater.inflate(R.layout.full_symbol_item, parent, false)
        val symbolMore = inflater.inflate(R.layout.full_symbol_item_more, parent, false)
        return if (viewType == 61443) {
            FootViewHolder(mContext, symbolMore)
        } else {
            FullHwViewHolder(symbolItem, mWidth, mHeight)
        }
    }

    inner class FullHwViewHolder(view: View, width: Int, height: Int) : BaseViewHolder<String>(view) {
        private val symbolText: SymbolTextView = view.findViewById(R.id.full_symbol_text)

        /**
         * Cell width is a fraction of the adapter width chosen by mode. Narrow or compact gives
         * quarters, and wide or wide-screen gives twelfths, or sixths when split. Every other mode
         * gives sixths. For example, a 1080 px width in wide non-split mode gives 90 px cells;
         * height always equals the adapter height.
         */
        init {
            if (config.isNarrowMode() || config.isCompactMode()) {
                ViewLayoutUtils.setSize(symbolText, width / 4, height)
            } else if (config.wideScreen || config.isWideMode()) {
                if (config.isSplitMode()) {
                    ViewLayoutUtils.setSize(symbolText, width / 6, height)
                } else {
                    ViewLayoutUtils.setSize(symbolText, width / 12, height)
                }
            } else {
                ViewLayoutUtils.setSize(symbolText, width / 6, height)
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun bindViewHolder(holder: BaseViewHolder<String>, position: Int) {
            // Trimming drops leading and trailing characters at or below a space, so padded
            // entries display bare.
            val data = dataSet[position].trim { it <= ' ' }
            symbolText.text = data
            // The style key depends on isLowerSkin4_0, and the chosen style drives both the text
            // appearance and the touch feedback listener.
            val symbolKey: String
            if (FaceSkinConfig.Provider.Instance.module.isLowerSkin4_0()){
                symbolKey = "KEY_py9_symbollistitem"
            }else{
                symbolKey = "FullHwContainer_Setting_Symbol_ListItem"
            }
            // ComponentManager.instance must be set before any bind, because the non-null
            // assertion throws otherwise.
            val textStatus = ComponentManager.instance!!.with(mContext).getStyle(symbolKey)
            textStatus.applyTo(symbolText)
            // The position is captured at bind time and handed to the listener together with this
            // adapter.
            symbolText.setOnClickListener(FullSymbolClickListener(this@HandwrittenFullScreenSymbolAdapter, position))
            symbolText.setOnTouchListener(FullSymbolTouchListener(textStatus))

            // Set after applyTo, so this pixel size is the final one whatever the style sets.
            symbolText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                DimensionCalculator.getSize(17, 15, 15, 17).toFloat()
            )
        }
    }

    /**
     * Holder for the add entry. It shows the entry's label with an add icon whose normal, pressed
     * and selected drawables are fixed at construction. Clicks anywhere on the item go to
     * FullAddClickListener.
     */
    inner class FootViewHolder(context: Context, itemView: View) :
            BaseViewHolder<String>(itemView) {
        private val footContext = context
        private var iconImage: SkinImageView = itemView.findViewById(R.id.iconMore)
        private var iconText: SkinTextView = itemView.findViewById(R.id.textMore)
        private val symbolItem: SymbolItemModel = SymbolItemModel().also {
            it.normalIcon = ContextCompat.getDrawable(footContext, R.drawable.ic_symbol_add)
            it.pressedIcon = ContextCompat.getDrawable(footContext, R.drawable.ic_symbol_add_p)
            it.selectedIcon = ContextCompat.getDrawable(footContext, R.drawable.ic_symbol_add_p)
        }

        init {
            // Unlike symbol cells, the footer is not sized from the adapter width; it wraps its
            // content horizontally and fills the parent's height.
            ViewLayoutUtils.setSize(this.itemView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun bindViewHolder(holder: BaseViewHolder<String>, position: Int) {
            itemView.apply {
                val dataText = dataSet[position]
                // Icon and label sizes are recomputed on every bind, so they follow the current
                // dimension state.
                val iconSize = DimensionCalculator.getSize(20, 18, 20, 20)
                iconText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    DimensionCalculator.getSize(10, 8, 10, 10).toFloat()
                )
                //set IconSize
                ViewLayoutUtils.setSize(iconImage, iconSize, iconSize)

                iconText.text = dataText

                ComponentManager.instance!!.with(context).getStyle("Custom_Symbol_Text").applyTo(iconText)
                symbolItem.setStyleKey("Custom_Symbol_Add")
                // The style key is set on symbolItem before bindIcon receives it, so the icon is
                // bound with the add style.
                AppEnv.bindIcon(iconImage, this, symbolItem)
                // Listeners go on the whole item view rather than the icon or text, so the entire
                // footer is the touch target.
                setOnClickListener(FullAddClickListener(this@HandwrittenFullScreenSymbolAdapter))
                val addStatus = ComponentManager.instance!!.with(context).getStyle("Custom_Symbol_Add")
                setOnTouchListener(FullAddTouchListener(addStatus))
            }
        }
    }
}
