/*
 * Feeds a symbol bar list, building one of two holders according to the view type. A custom holder
 * wraps a SymbolIconView with an image over a label and describes an add entry through a
 * SymbolItemModel. A plain holder wraps a single SymbolTextView. Both holders size their item to
 * full width, reuse the padding routine of the shared FaceLayoutConfig, scale text with
 * DimensionCalculator, and attach click listeners that receive this adapter.
 */
package com.vivo.ai.ime.ui.panel.view.symbolbar

import android.util.TypedValue
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.ai.ime.module.api.layout.manager.FaceLayoutConfig
import com.vivo.ai.ime.module.api.layout.manager.DimensionCalculator
import com.vivo.ai.ime.module.api.skin.model.SymbolItemModel
import com.vivo.ai.ime.common.util.AppEnv
import ime.shared.app.core.ui.panel.view.symbolbar.SymbolAdapterClickListener
import ime.shared.app.core.ui.panel.view.symbolbar.SymbolHolderClickListener
import ime.shared.app.core.util.applyPadding
import ime.shared.app.core.util.setLayoutSize
import ime.shared.app.core.util.setViewSize

class SymbolAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every position reports VIEW_TYPE_DEFAULT, so onCreateViewHolder takes its SymbolHolder
     * branch.
     */
    override fun getItemViewType(position: Int): Int {
        return  VIEW_TYPE_DEFAULT
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only VIEW_TYPE_CUSTOM yields a CustomHolder around a SymbolIconView; any other value
        // falls through to SymbolHolder.
        return if (viewType == VIEW_TYPE_CUSTOM) CustomHolder(SymbolIconView(parent.context)) else SymbolHolder(SymbolTextView(parent.context))
    }

    override fun getItemCount(): Int {
        throw NullPointerException()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CustomHolder) {
            throw NullPointerException()
        }
        if (holder is SymbolHolder) {
            throw NullPointerException()
        }
    }

    /**
     * Takes its image and text children from the SymbolIconView rather than creating new ones.
     */
    inner class CustomHolder internal constructor(symbolIconView: SymbolIconView) : RecyclerView.ViewHolder(symbolIconView) {
        val iconImage: SkinImageView
        val iconText: SymbolTextView
        /**
         * Each holder builds its own model; the init block fills in its icons and id.
         */
        val symbolItem: SymbolItemModel

        init {
            iconImage = symbolIconView.iconImage
            iconText = symbolIconView.iconText

            symbolItem = SymbolItemModel()

            itemView.setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val config = FaceLayoutConfig.provider.config
            // Padding is recomputed only when docked and two-handed, and either not foldable or
            // not unfolded; a foldable device that is unfolded skips it.
            if (!config.isFloatMode() && !config.isOneHandMode() && (!config.isFoldable || !config.isUnfolded())) {
                config.computeItemPadding()
            }
            itemView.applyPadding(0)


            // Only the adapter is passed here, whereas SymbolHolder also passes itself to its
            // listener.
            itemView.setOnClickListener(SymbolAdapterClickListener(this@SymbolAdapter))

            symbolItem.normalIcon = AppEnv.getDrawable(null, R.drawable.ic_symbol_add)
            symbolItem.selectedIcon = AppEnv.getDrawable(null, R.drawable.ic_symbol_add_p)

            // The disabled state reuses the same pressed drawable as the selected state.
            symbolItem.disableIcon = AppEnv.getDrawable(null, R.drawable.ic_symbol_add_p)

            symbolItem.setId("Custom_Symbol_Add")

            // These are the same adaptSize arguments SymbolIconView uses, so the image and label
            // sizes are set again on the reused children.
            val searchIconSize = DimensionCalculator.adaptSize(20, 18, 20, 20)
            val searchTextSize = DimensionCalculator.adaptSize(10, 8, 10, 10)
            // COMPLEX_UNIT_PX makes the adapted integer count as raw pixels rather than scaled
            // units.
            iconText.setTextSize(TypedValue.COMPLEX_UNIT_PX, searchTextSize.toFloat())

            iconImage.setViewSize(searchIconSize, searchIconSize)
            throw NullPointerException()
        }
    }

    inner class SymbolHolder internal constructor(itemView: SymbolTextView) : RecyclerView.ViewHolder(itemView) {
        val textView: SymbolTextView

        init {
            this.textView = itemView
            this.textView.setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            val config = FaceLayoutConfig.provider.config
            if (!config.isFloatMode() && !config.isOneHandMode() && (!config.isFoldable || !config.isUnfolded())) {
                config.computeItemPadding()
            }
            this.textView.applyPadding(0)
            // Symbol text uses larger sizes (16/15/15/15) than the icon label (10/8/10/10).
            val searchTextSize = DimensionCalculator.adaptSize(16, 15, 15, 15)
            this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, searchTextSize.toFloat())
            itemView.setOnClickListener(SymbolHolderClickListener(this@SymbolAdapter, this))
            throw NullPointerException()
        }
    }
    companion object {
        /**
         * The two view type values must differ, or onCreateViewHolder could not tell the holders
         * apart.
         */
        private const val VIEW_TYPE_DEFAULT = 61441
        private const val VIEW_TYPE_CUSTOM = 61442
    }
}
