/*
 * Adapter for quick-phrase tabs whose row creation also loads the skin styling that rows use. Each
 * onCreateViewHolder call reads a skin component's style attributes into the adapter's colour,
 * drawable and typeface fields, then inflates quick_phrases_tab_item. The component is chosen by
 * FaceSkinConfig's isLowerSkin4_0 flag. Both branches copy the same fields, so these fields always
 * hold the values from the most recent row creation.
 */
package com.vivo.ai.ime.quickphrase

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.skin.view.SkinRelativeLayout
import com.vivo.ai.ime.ui.skin.view.SkinTextView

import com.vivo.ai.ime.module.api.skin.FaceSkinConfig
import com.vivo.ai.ime.module.api.skin.ComponentManager
import ime.common.app.core.module.api.skin.res.SkinResourceLoader

class QuickPhrasesTabAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This field and the colour, pressed-drawable and typeface fields below are overwritten on
     * every onCreateViewHolder call.
     */
    var backgroundDrawable: Drawable? = null
    var onTabClickListener: OnTabClickListener? = null
    var pressedBackgroundDrawable: Drawable? = null
    var textColor: Int? = null
    var textColorPressed: Int? = null
    /**
     * Reading this before the first onCreateViewHolder call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var typeface: Typeface

    interface OnTabClickListener

    /**
     * The casts in init throw ClassCastException if the layout's item_name or relTab views are not
     * the skin view types.
     */
    class ViewHolder(context: Context?, itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: SkinTextView

        init {
            nameView = itemView.findViewById<View>(R.id.item_name) as SkinTextView
            val relTab = itemView.findViewById<View>(R.id.relTab) as SkinRelativeLayout

        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.quick_phrases_tab_item, viewGroup, false)
        // When isLowerSkin4_0 is false, the "Symbol_Keyboard_ButtomItemLayout" component is used;
        // otherwise "Face_Keyboard_BottomItem". A null ComponentManager instance or style
        // attribute throws NullPointerException through the !! calls.
        if (!FaceSkinConfig.Provider.Holder.instance.isLowerSkin4_0) {
            ComponentManager.instance!!.obtain(null).findComponent("Symbol_Keyboard_ButtomItemLayout").getStyleAttribute()!!.also {
                textColor = it.getmTextColor()
                textColorPressed = it.getmTextColorPress()
                pressedBackgroundDrawable =
                    SkinResourceLoader.createDrawable(it.backgroundColorPress, it)
                backgroundDrawable = SkinResourceLoader.createDrawable(it.backgroundColor, it)
                this.typeface =
                    SkinResourceLoader.loadTypeface(it.fontFamilyPath) ?: Typeface.DEFAULT
            }
        } else {
            ComponentManager.instance!!.obtain(null).findComponent("Face_Keyboard_BottomItem").getStyleAttribute()!!.also {
                textColor = it.getmTextColor()
                textColorPressed = it.getmTextColorPress()
                pressedBackgroundDrawable =
                    SkinResourceLoader.createDrawable(it.backgroundColorPress, it)
                backgroundDrawable = SkinResourceLoader.createDrawable(it.backgroundColor, it)
                this.typeface =
                    SkinResourceLoader.loadTypeface(it.fontFamilyPath) ?: Typeface.DEFAULT
            }
        }
        return ViewHolder(null, itemView)

    }

    override fun getItemCount(): Int {
        throw NullPointerException()
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        viewHolder as ViewHolder
        throw NullPointerException()
    }

}
