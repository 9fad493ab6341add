/*
 * Holds the views of one upgrade list row (version name text, version flag icon and row layout) so
 * an adapter can bind them without searching for them again.
 */
package com.vivo.ai.ime.upgrade

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.vivo.ai.ime.setting.R

class UpgradeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var versionNameText : TextView
    var versionFlagIcon : ImageView
    var upgradeLayout : RelativeLayout

    /**
     * Each lookup runs once, when the holder is created for a newly inflated row.
     */
    init {
        versionNameText = itemView.findViewById<TextView>(R.id.upgrade_assistant_version_name)
        versionFlagIcon = itemView.findViewById<ImageView>(R.id.upgrade_assistant_version_flag)
        upgradeLayout = itemView.findViewById<RelativeLayout>(R.id.upgrade_layout)
    }
}
