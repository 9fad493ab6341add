/*
 * Holds one string constant, NAME, that other code reads as a shared value.
 */
package com.vivo.ai.ime.engine.bean

object CoreEngineConstants {
    val NAME: String = "VivoCore"
}
