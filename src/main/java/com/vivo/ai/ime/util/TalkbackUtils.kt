/*
 * Four Java-callable names that each return NavigationBarUtils.getAccessibilityStates for the
 * given context, passing a null context through and returning its result unchanged.
 */
package com.vivo.ai.ime.util

import android.content.Context
import app.util2.NavigationBarUtils

/** The accessibility states, read as NavigationBarUtils reads them. */
object TalkbackUtils {
    @JvmStatic
    fun getTalkbackFlags(context: Context?) = NavigationBarUtils.getAccessibilityStates(context)

    @JvmStatic
    fun getAccessibilityState(context: Context?) = NavigationBarUtils.getAccessibilityStates(context)

    @JvmStatic
    fun getAccessibilityStates(context: Context?) = NavigationBarUtils.getAccessibilityStates(context)

    @JvmStatic
    fun getAccessibilityModes(context: Context?) = NavigationBarUtils.getAccessibilityStates(context)
}
