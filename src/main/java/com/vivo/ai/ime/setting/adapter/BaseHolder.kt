package com.vivo.ai.ime.setting.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * Open base for view holders. The constructor is protected, so only subclasses create one.
 */
open class BaseHolder protected constructor() : RecyclerView.ViewHolder(null)
