/*
 * Supplies a RecyclerView with the cells of a handwriting symbol bar. The constructor copies the
 * list from PinyinSymbolChecker.loadSymbolListTwo() into symbols and, when
 * DeviceStateTask.isAddSymbolEnabled() is true, appends one footer entry. getItemViewType marks
 * only that last entry as type 2; onCreateViewHolder turns type 2 into a FootViewHolder and every
 * other type into a ViewHolder, and onBindViewHolder fills each holder by its class. layoutMode 5
 * or 6 picks the footer layout and the cell sizing done in the holders' init blocks. Every bound
 * item gets a click listener built from this adapter and its position, plus a FaceTouchListener
 * with a skin style.
 */
package com.vivo.ai.ime.ui.panel.view.symbolbar

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import animation.AnimationAttributeBuilder
import ime.background.BaseSkinStyleAdapter
import com.vivo.ai.ime.commonphrase.ItemClickListener
import com.vivo.ai.ime.commonphrase.RoundRectOutlineProvider
import com.vivo.ai.ime.emoji.face.keyboard.FaceTouchListener
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import ime.config.ImeConfig
import ime.config2.ImeViewManagerApi
import ime.config2.setSize
import viewutil.setTextSizeByLayout
import dimen.DimenUtils
import inputmode.TooltipBinder
import assets.AssetLoader
import ime.present.PinyinSymbolChecker
import keyboard.ButtonTooltipConfig
import app.util2.DipUtils
import app.util2.ViewUtils

class HandWriteSymbolAdapter(
    val context: Context,
    val layoutMode: Int,
    val itemWidth: Int,
    val itemHeight: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each entry maps "show" to the label drawn in its cell and "commit" to a second string; the
     * footer entry's "commit" is empty.
     */
    val symbols = ArrayList<HashMap<String, String>>()

    val config: ImeConfig = ImeViewManagerApi.instance.config
    var listener: OnSymbolClickListener? = null

    init {
        val tempSymbols: List<HashMap<String, String>> =
            PinyinSymbolChecker.loadSymbolListTwo()
        symbols.clear()
        symbols.addAll(tempSymbols.toList())
        // The footer entry has to be appended last, because getItemViewType treats only the final
        // position as the footer while this same flag is set.
        if (DeviceStateTask.isAddSymbolEnabled()) {
            // Trailing "add" entry shown by the footer item
            val addMap: HashMap<String, String> = hashMapOf(
                Pair("show", context.getString(R.string.symbol_text_add)),
                Pair("commit", "")
            )
            symbols.add(addMap)
        }
    }

    interface OnSymbolClickListener {
        fun onSymbolClick(symbol: String?, isComposed: Boolean)
    }

    override fun getItemViewType(position: Int): Int {
        // Type 2 is the footer and type 1 a symbol cell. For example, 20 loaded symbols plus the
        // add entry give size 21, and only position 20 returns 2. With the flag off, every
        // position returns 1.
        return if (DeviceStateTask.isAddSymbolEnabled() && symbols.size - 1 == position) {
            2
        } else {
            1
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FootViewHolder) {
            // The footer reads its label from the same "show" key as ordinary cells, which here
            // holds the add text.
            val moreStr = symbols[position]["show"]
            setTextSizeByLayout(holder.moreText, 10, 8, -1)
            setSize(holder.moreIcon, 20, 18)

            // A locked device dims the footer to 0.3 alpha, and the else branch resets it to 1.0
            // so that a recycled holder does not keep an earlier dimmed state.
            val isDeviceLocked = JoviDeviceStateManager.getInstance().isDeviceLocked()
            if (isDeviceLocked) {
                holder.moreText.setAlpha(0.3f)
                holder.moreIcon.setAlpha(0.3f)
            } else {
                holder.moreText.setAlpha(1.0f)
                holder.moreIcon.setAlpha(1.0f)
            }
            holder.moreText.setText(moreStr)
            val animationAttributes =
                AnimationAttributeBuilder(
                    "Custom_Symbol_Text",
                    BaseSkinStyleAdapter.instance!!.createForContext(context)
                )
            animationAttributes.applyTo(holder.moreText)
            // This config is created once per holder in its init block, so each bind sets the
            // tooltip on that same instance before binding it to the icon.
            val buttonTooltipConfig: ButtonTooltipConfig = holder.attrs
            buttonTooltipConfig.tooltip = "Custom_Symbol_Add"
            TooltipBinder.bind(holder.moreIcon, holder.itemView, buttonTooltipConfig)
        } else if (holder is ViewHolder) {
            val data: HashMap<String, String> = symbols[position]
            // Only the first cell clips to a rounded outline. Clipping is switched off explicitly
            // for every other position because a recycled holder may have shown position 0 before.
            if (position == 0) {
                holder.itemView.clipToOutline = true
                holder.itemView.outlineProvider = RoundRectOutlineProvider()
            } else {
                holder.itemView.clipToOutline = false
            }
            var show: String? = data["show"]
            // Labels are limited to the first four characters
            if (show != null && show.isNotEmpty()) {
                // The end index is the smaller of the length and 4: "abcdef" gives 4 and becomes
                // "abcd", while "ab" gives 2 and is kept whole. A null or empty label skips this
                // step and is set as it is.
                show = show.substring(0, show.length.coerceAtMost(4))
            }
            holder.symbolText.text = show
            setTextSizeByLayout(holder.symbolText, 17, 15, -1)
            // The skin's isLowerSkin4_0 flag decides which style name the label's attributes are
            // read from.
            val styleName: String = if (SkinManager.getInstance().isLowerSkin4_0) {
                "KEY_py9_symbollistitem"
            } else {
                "FullHwContainer_Setting_Symbol_ListItem"
            }
            val symbolTextBuilder = AnimationAttributeBuilder(
                styleName,
                BaseSkinStyleAdapter.instance!!.createForContext(context)
            )
            symbolTextBuilder.applyTo(holder.symbolText)
        }
        // This runs after both branches, so footer and symbol cells alike report clicks through
        // ItemClickListener with this adapter and the bound position.
        holder.itemView.setOnClickListener(ItemClickListener(this, position, 1))
        // Footer cells take the "Custom_Symbol_Add" style for touch feedback. Every other holder,
        // including any unexpected kind, uses "KEY_py9_symbollistitem".
        val attributeBuilder: AnimationAttributeBuilder =
            if (holder is FootViewHolder) {
                AnimationAttributeBuilder(
                    "Custom_Symbol_Add",
                    BaseSkinStyleAdapter.instance!!.createForContext(context)
                )
            } else if (holder is ViewHolder) {
                AnimationAttributeBuilder(
                    "KEY_py9_symbollistitem",
                    BaseSkinStyleAdapter.instance!!.createForContext(context)
                )
            } else {
                AnimationAttributeBuilder(
                    "KEY_py9_symbollistitem",
                    BaseSkinStyleAdapter.instance!!.createForContext(context)
                )
            }
        holder.itemView.setOnTouchListener(
            FaceTouchListener(
                3, attributeBuilder
            )
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only layoutMode 5 inflates the horizon footer layout; mode 6 and any other mode use the
        // vertical one.
        return if (viewType == 2) {
            val view: View = when (layoutMode) {
                5 -> {
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_symbol_add_horizon, parent, false)
                }
                6 -> {
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_symbol_add_vertical, parent, false)
                }
                else -> {
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_symbol_add_vertical, parent, false)
                }
            }
            FootViewHolder(view)
        } else {
            // Symbol cells inflate with the adapter's own context, while footers use the parent's
            // context.
            val textView: View = LayoutInflater.from(context).inflate(
                R.layout.handwrite_symbol_item,
                parent,
                false
            )
            ViewHolder(textView, itemWidth, itemHeight)
        }
    }

    override fun getItemCount(): Int {
        return symbols.size
    }

    /**
     * Sizes the label view once, when the holder is created, from layoutMode and the width and
     * height passed in. Any mode other than 5 or 6 leaves the inflated layout params as they are.
     */
    inner class ViewHolder(itemView: View, width: Int, height: Int) :
        RecyclerView.ViewHolder(itemView) {
        val symbolText: SymbolTextView = itemView.findViewById(R.id.symbol_text)

        init {
            when (layoutMode) {
                5 -> {
                    // The dp defaults are installed as fresh layout params first, and
                    // ViewUtils.setLayoutSize is then called with a share of the item width.
                    val defaultWidth: Int = DipUtils.dpToPx(47, itemView.context)
                    val defaultHeight: Int = DipUtils.dpToPx(42, itemView.context)
                    symbolText.layoutParams = ViewGroup.LayoutParams(defaultWidth, defaultHeight)
                    // Width is divided by 4 in edit or special mode, by 12 in landscape or full
                    // screen (by 6 when split), and by 6 otherwise. For example, width 720 gives
                    // 180, 60, 120 or 120 px, each with the full height.
                    if (config.isEditMode || config.isSpecialMode) {
                        ViewUtils.setLayoutSize(symbolText, width / 4, height)
                    } else if (config.isLandscape || config.isScreenModeFull) {
                        if (config.isSplitLayout) {
                            ViewUtils.setLayoutSize(symbolText, width / 6, height)
                        } else {
                            ViewUtils.setLayoutSize(symbolText, width / 12, height)
                        }
                    } else {
                        ViewUtils.setLayoutSize(symbolText, width / 6, height)
                    }
                }
                6 -> {
                    // The label first spans the parent's width at 38 dp high, then gets a quarter
                    // of the height (height 400 gives 100). Only under isLowerSkin4_0 without a
                    // custom theme is the width reduced by 1 dp converted to px.
                    val dpToPx: Int = DipUtils.dpToPx(38, itemView.context)
                    symbolText.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        dpToPx
                    )
                    if (SkinManager.getInstance().isCustomTheme) {
                        ViewUtils.setLayoutSize(symbolText, width, height / 4)
                    } else if (SkinManager.getInstance().isLowerSkin4_0) {
                        ViewUtils.setLayoutSize(
                            symbolText,
                            width - DimenUtils.toPx(itemView.context, 1f),
                            height / 4
                        )
                    } else {
                        ViewUtils.setLayoutSize(symbolText, width, height / 4)
                    }
                }
            }
        }
    }

    inner class FootViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * There is one config per footer holder. It is filled with the add-icon drawables in init
         * and gets its tooltip during bind.
         */
        val attrs: ButtonTooltipConfig = ButtonTooltipConfig()
        val moreIcon: SkinImageView = itemView.findViewById(R.id.iconMore)
        val moreText: SkinTextView = itemView.findViewById(R.id.textMore)

        init {
            when (layoutMode) {
                5 -> {
                    // The footer wraps along the bar and fills across it.
                    ViewUtils.setLayoutSize(itemView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
                // The vertical mode is the reverse of mode 5: full width across, with the height
                // wrapping the content.
                6 -> {
                    ViewUtils.setLayoutSize(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            }

            val loaderInstance = AssetLoader
            attrs.normalDrawable = loaderInstance.getDrawable(R.drawable.ic_symbol_add)
            attrs.pressedDrawable = loaderInstance.getDrawable(R.drawable.ic_symbol_add_p)
            attrs.disabledDrawable = loaderInstance.getDrawable(R.drawable.ic_symbol_add_p)
        }
    }

}
