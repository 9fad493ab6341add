/*
 * Base view holder that only subclasses can construct; it adds no members.
 */
package com.vivo.ai.ime.setting.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseHolder protected constructor(itemView: View) : RecyclerView.ViewHolder(itemView)
