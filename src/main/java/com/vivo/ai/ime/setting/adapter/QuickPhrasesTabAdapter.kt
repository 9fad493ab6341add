/*
 * Supplies the quick-phrase tab rows, inflating each from the tab item layout and styling it from
 * the current skin. onCreateViewHolder reads a StyleAttribute whose tag depends on whether the
 * skin is older than 4.0, and caches text colors, background drawables and a typeface in fields
 * shared by the whole adapter. The tab listener is stored through setOnTabClickListener.
 */
package com.vivo.ai.ime.setting.adapter

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.StyleAttribute
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.skin.view.SkinRelativeLayout
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import com.vivo.ai.ime.module.api.skin.ComponentManager as ExposureTracker
import com.vivo.ai.ime.module.api.skin.FaceSkinConfig as SkinSettings
import ime.common.app.core.module.api.skin.res.SkinResourceLoader as SkinResourceManager

class QuickPhrasesTabAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnTabClickListener {

    }

    private var tabClickListener: OnTabClickListener? = null
    private var tabNameTextColor: Int? = null
    private var tabNameTextColorPress: Int? = null
    private var typeface: Typeface? = null
    private var keyBackgroundDrawable: Drawable? = null
    private var keyBackgroundDrawblePressed: Drawable? = null

    override fun getItemCount(): Int {
        throw NullPointerException()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.quick_phrases_tab_item, parent, false)

        // Skins that are not lower than 4.0 use the Symbol_Keyboard_ButtomItemLayout style, and
        // the others use Face_Keyboard_BottomItem; both paths need a non-null tracker and
        // attribute, or the !! throws.
        val attr: StyleAttribute = if (!SkinSettings.Companion.Holder.instance.isLowerSkin4_0) {
            ExposureTracker.instance!!.obtain(null).tag("Symbol_Keyboard_ButtomItemLayout").getStyleAttribute()!!
        }else {
            ExposureTracker.instance!!.obtain(null).tag("Face_Keyboard_BottomItem").getStyleAttribute()!!
        }
        // These fields are overwritten on each holder creation, so the most recently created
        // holder's skin values are the ones held.
        tabNameTextColor = attr.getmTextColor()
        tabNameTextColorPress = attr.getmTextColorPress()
        keyBackgroundDrawblePressed = SkinResourceManager.createDrawable(attr.getBackgroundColorPress(), attr)
        keyBackgroundDrawable = SkinResourceManager.createDrawable(attr.getBackgroundColor(), attr)
        typeface = SkinResourceManager.loadTypeface(attr.getFontFamilyPath())
        // If the skin's font cannot be loaded, the typeface falls back to Typeface.DEFAULT, so it
        // is never left null after creation.
        if (typeface == null) {
            typeface = Typeface.DEFAULT
        }
        return ViewHolder(null, view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        throw NullPointerException()
    }

    fun setOnTabClickListener(listener: OnTabClickListener?){
        tabClickListener = listener
    }


    /**
     * Finds the tab's name text view once, when the holder is created.
     */
    class ViewHolder(context: Context?, itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {
        val nameView: SkinTextView

        init {
            nameView = itemView.findViewById(R.id.item_name)
            val layout = itemView.findViewById<SkinRelativeLayout>(R.id.relTab)
        }
    }
}
