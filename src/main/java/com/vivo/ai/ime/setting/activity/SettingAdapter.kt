/*
 * Feeds a RecyclerView with settings rows built from a fixed list of SettingItem. Each item's type
 * ordinal picks one of three view types, and onCreateViewHolder inflates the matching layout and
 * holder. onBindViewHolder then fills text rows and upgrade rows; separator rows get no binding.
 * The public fields selectedPosition and selectable are read during binding. Each click listener
 * is built with the holder, this adapter, the position and the item.
 */
package com.vivo.ai.ime.setting.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.upgrade.UpgradeViewHolder
import shared.input.core.base.util.DeviceStateUtils
import com.vivo.ai.ime.util.Logger
import shared.input.core.base.platform.info.VersionHelper
import shared.input.core.base.settings.model.SettingItem
import shared.input.core.base.settings.model.SettingListener
import shared.input.core.base.settings.model.TextItemClickListener
import shared.input.core.base.settings.model.UpgradeClickListener

class SettingAdapter(
    private val itemList: List<SettingItem>,
    private var context: Context,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * -1 matches no position, so no row shows as selected until this is set; text rows also need
     * selectable to be true, while the upgrade row checks only this value.
     */
    var selectedPosition : Int = -1
    var selectable = false;
    var listener : SettingListener ?= null
    /**
     * Any ordinal above 2 throws, so a new item type needs a branch here and in
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        // 按条目类型的顺序映射为 viewType：文字、分割线、升级
        return when(itemList[position].type.ordinal){
            0 -> 0
            1 -> 1
            2 -> 2
            else -> throw NoWhenBranchMatchedException()
        }
    }

    override fun getItemCount(): Int = itemList.size

    @SuppressLint("ResourceAsColor")

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts below are safe because itemViewType comes from getItemViewType through
        // onCreateViewHolder; type 1 separator rows match no branch and are left as inflated.
        val data = itemList[position]
        Logger.info("SettingAdapter","onBindViewHolder position $position")
        when(holder.itemViewType){
            0 ->{
                val vh = holder as TextViewHolder
                // Enabled state, text colour and arrow are reset on every bind because holders are
                // recycled, so a row reused from a disabled handwriting row would otherwise stay
                // greyed out.
                vh.titleView.setText(data.title)
                vh.arrowView.setImageResource(R.drawable.ic_setting_arrow_right_n)
                vh.rootView.setEnabled(true)
                vh.titleView.setTextColor(Color.parseColor("#343434"))

                // Only the row keyed "handwritingSettings" depends on device state.
                if(data.key == "handwritingSettings"){
                    val stateManager = JoviDeviceStateManager.getInstance()
                    // When isFolded(-1) holds, the states read through the manager's stored
                    // context are applied again before deviceMode is checked; a cleared context or
                    // fewer than two states leaves the manager unchanged.
                    if((stateManager.checkConfig.isFolded(-1))){
                        stateManager.contextRef?.get()?.let {
                            val dataArr = DeviceStateUtils.readDeviceStates(it)
                            if(dataArr.size > 1){
                                stateManager.applyPrimaryState(dataArr[0])
                                stateManager.applySecondaryState(dataArr[1])
                            }
                        }
                    }

                    // In limited mode the row is disabled and its title and arrow switch to the
                    // greyed resources.
                    if(stateManager.deviceMode.isLimited()){
                        vh.rootView.setEnabled(false)
                        vh.titleView.setTextColor(ContextCompat.getColor(context, R.color.font_seek_bar_bg_deep))
                        vh.arrowView.setImageResource(R.drawable.ic_setting_arrow_right_enable)
                    } else{
                        vh.rootView.setEnabled(true)
                        vh.titleView.setTextColor(Color.parseColor("#343434"))
                        vh.arrowView.setImageResource(R.drawable.ic_setting_arrow_right_n)
                    }
                }
                if(position == selectedPosition && selectable)
                {
                    vh.rootView.setSelected(true);
                }else{
                    vh.rootView.setSelected(false)
                }

                // The listener captures the position and item from this bind, so it is replaced on
                // every bind.
                vh.rootView.setOnClickListener(TextItemClickListener(vh, this@SettingAdapter, position, data))
            }
            2 ->{
                val vh = holder as UpgradeViewHolder
                // INVISIBLE rather than GONE keeps the dot's space, so the row layout does not
                // shift when the dot appears.
                if(data.showDot){
                    vh.versionFlagIcon.visibility = View.VISIBLE
                }else{
                    vh.versionFlagIcon.visibility = View.INVISIBLE
                }
                vh.versionNameText.setText("V" + VersionHelper.getVersionName(false))
                // Unlike text rows, this selection ignores selectable.
                if(position == selectedPosition)
                {
                    vh.upgradeLayout.setSelected(true);
                }else{
                    vh.upgradeLayout.setSelected(false)
                }
                vh.upgradeLayout.setOnClickListener(UpgradeClickListener(vh, this@SettingAdapter, position, data))
            }
        }

    }

    /**
     * viewType values follow getItemViewType, and any other value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                // Passing parent with attachToRoot false gives the view its parent's layout
                // params, and RecyclerView attaches the view itself.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_setting_text, parent, false)
                TextViewHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_setting_line, parent, false)
                LineViewHolder(view)
            }
            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_setting_upgrade, parent, false)
                UpgradeViewHolder(view)
            }
            else -> {
               throw  IllegalArgumentException("Invalid view type")
            }
        }
    }



    /**
     * The three views are looked up once per holder, and every bind reuses them.
     */
    class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootView : RelativeLayout = itemView.findViewById(R.id.setting_root)
        val titleView : TextView = itemView.findViewById(R.id.setting_title)
        val arrowView : ImageView = itemView.findViewById(R.id.setting_arrow)
    }

    /**
     * Separator rows have nothing to bind.
     */
    class LineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

}
