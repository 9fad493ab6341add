/*
 * Applies the platform background blur to a view and keeps the blur settings at file level: a tint
 * colour and opacity for each theme, plus one blur radius. setBlurValues changes the pair for the
 * current theme, and loadBlur reads the pair for the theme active when it is called. Values must
 * therefore be set before loadBlur to take effect. All blur setup is skipped when BlurManager
 * reports blur unsupported.
 */
@file:JvmName("SkinModuleImplExtensionsKt")

package com.vivo.aospblur.extension

import android.graphics.Color
import android.os.Build
import android.view.View

import androidx.annotation.RequiresApi

import com.vivo.ai.ime.ModuleApp
import com.vivo.ai.ime.skin.SkinModuleImpl
import com.vivo.aospblur.SystemBlurController
import com.vivo.aospblur.model.CornerRadius

import com.vivo.ai.ime.util.Logger
import shared.ime.core.base.util.DarkModeUtils
import ime.shared.core.base.skin.blur.support.config.BlurManager
import ime.shared.core.base.skin.blur.support.config.BlurInfo

/**
 * These defaults are used until setBlurValues replaces them; DarkModeUtils.isDarkMode() chooses
 * the dark or light pair on each call, and BLUR_VALUE applies to both themes.
 */
private var BLUR_ALPHA_DARK = 0.35f
private var BLUR_ALPHA_LIGHT = 0.7f
private var BLUR_COLOR_DARK = "#000000"
private var BLUR_COLOR_LIGHT = "#EBEDF1"
private var BLUR_VALUE = 120

@RequiresApi(Build.VERSION_CODES.S)
fun SkinModuleImpl.loadBlur(view: View, cornerRadius: Float) {
    val blurInfo: BlurInfo = BlurManager.blurInfo
    if (blurInfo.config.isBlurSupported()) {
        val blurDrawable = view.viewRootImpl.createBackgroundBlurDrawable()
        view.background = blurDrawable
        val systemBlurController = SystemBlurController(view)
        // The corner radius falls back to 0f when the blur config reports corners unsupported, so
        // the blur then has square corners.
        systemBlurController.setCornerRadius(
            CornerRadius(
                if (blurInfo.config.isCornerRadiusSupported()) cornerRadius else 0f
            )
        )
        systemBlurController.setBlurEnabled(true)
        // With the defaults in dark mode, this gives opacity 0.35 over #000000 with radius 120.
        val bgAlpha =
            if (DarkModeUtils.isDarkMode()) BLUR_ALPHA_DARK else BLUR_ALPHA_LIGHT
        val blurRadius = BLUR_VALUE
        val color =
            Color.parseColor(if (DarkModeUtils.isDarkMode()) BLUR_COLOR_DARK else BLUR_COLOR_LIGHT)
        Logger.info(TAG, "loadBlur color & bgAlpha : $color   $bgAlpha  ")
        systemBlurController.setBackgroundColor(color)
        systemBlurController.setBlurBackgroundColorOpacity(bgAlpha)
        systemBlurController.setBlurRadius(blurRadius)
        // ViewRootImpl is hidden API, so the optimized Kawase blur is switched on via reflection
        try {
            val viewClass = Class.forName("android.view.View")
            val getViewRootImpl = viewClass.getMethod("getViewRootImpl")
            if (getViewRootImpl != null) {
                getViewRootImpl.isAccessible = true
                val viewRootImpl = getViewRootImpl.invoke(view)
                if (viewRootImpl != null) {
                    val viewRootImplClass = Class.forName("android.view.ViewRootImpl")
                    val enableOptimizedKawaseBlur =
                        viewRootImplClass.getDeclaredMethod("enableOptimizedKawaseBlur")
                    if (enableOptimizedKawaseBlur != null) {
                        enableOptimizedKawaseBlur.isAccessible = true
                        enableOptimizedKawaseBlur.invoke(viewRootImpl)
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error(TAG, "ViewRootImpl enableOptimizedKawaseBlur() failed")
        }
    }
}

/**
 * Only the pair for the theme active at call time changes, so a call in light mode leaves the dark
 * colour and opacity untouched; the radius changes for both themes.
 */
fun SkinModuleImpl.setBlurValues(color: String, alpha: Float, value: Int) {
    ModuleApp.getApp()
    if (DarkModeUtils.isDarkMode()) {
        BLUR_COLOR_DARK = color
        BLUR_ALPHA_DARK = alpha
    } else {
        BLUR_COLOR_LIGHT = color
        BLUR_ALPHA_LIGHT = alpha
    }
    BLUR_VALUE = value
}
