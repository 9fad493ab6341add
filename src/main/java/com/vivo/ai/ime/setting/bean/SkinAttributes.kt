package com.vivo.ai.ime.setting.bean

/** The key feedback being tried in the mechanical skin settings: volume, vibration and key switch type. */
data class SkinAttributes(val volume: Int, val vibration: Int, val alexType: Int)
