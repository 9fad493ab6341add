/*
 * Turns dp, sp and dimension-resource sizes into pixel sizes for the keyboard and candidate bar,
 * and scales points, rectangles and text sizes to the current layout. Most size getters first pick
 * one value for the layout, either in resolveBaseSize or in an inline when over special mode, mode
 * 3, landscape and the skin size. They convert that value to pixels and then pass it through
 * scaleSize or scaleLayoutSize with a factor from getScale, getWidthScale or getHeightScale. Every
 * call reads the config from ImeViewManagerApi afresh, so results follow the layout at call time
 * and nothing is cached. The long list of one-line functions at the end all route into these same
 * few paths.
 */
package ime.config2

import android.graphics.PointF
import android.graphics.RectF
import appcontext.AppContextHolder
import dimen.DimenUtils
import app.layout.LayoutUtils
import app.screen.ScreenConfig
import app.util2.DeviceUtils
import app.util2.LogUtil2
import app.util3.ImeUtils
import com.torviria.core.utils.VPixelUtils
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.setting.ImeSettings
import ime.present.PresentManager
import ime.present.SplitStyleManager
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * Has no instance state; every member sits in the companion object.
 */
class CandidateSizeHelper {

    companion object {
        @JvmField
        val baseScale = if (ImeUtils.isImeProcess) 0.45f else 0.33f

        /**
         * 最小候选尺寸: 10dp减去候选尺寸, 不小于10dp的一半
         */
        fun getMinCandidateSize(): Int {
            // The result is 10 dp minus the candidate size level, floored at half of 10 dp, with
            // the level counted as pixels. For example, if base is 30 px and the level is 16,
            // calSize is 14, which is below the 15 px floor, so the result is 15.
            val base = VPixelUtils.dp2Px(10f)
            val calSize = base - getCandidateSize() * 1f
            val minSize = base * 0.5f
            return (if (calSize < minSize) minSize else calSize).toInt()
        }

        /**
         * 按当前布局选出尺寸(dp)并转换为像素
         */
        fun resolveBaseSize(
            defaultSize: Int,
            fullSize: Int,
            landscapeSize: Int,
            modeSize: Int,
            specialSize: Int,
            splitSize: Int,
            splitModeSize: Int
        ): Int {
            // Callers pass skinSize into the defaultSize slot and their defaultSize into the
            // fullSize slot, so the special mode picks the caller's defaultSize. A value of -1 in
            // any slot means "not given" and lets the next branch match.
            val config = ImeViewManagerApi.instance.getConfig()
            // The `!!` throws NullPointerException if no task scheduler instance is set yet, so
            // this must not run before that holder is filled.
            val appContext = AppContextHolder.taskSchedulerInstance!!.baseContext

            // The first matching branch wins, so the order is part of the rule. For example, in
            // full screen mode in landscape with splitModeSize 36 and landscapeSize 40, the result
            // is 36, because splitModeSize is checked before landscapeSize.
            val baseSize = when {
                config.isSpecialMode() -> fullSize
                config.isSpecialSplit() -> if (splitSize != -1) splitSize else defaultSize
                config.shouldShowFloatingNav() -> defaultSize
                config.isScreenModeNormal() && config.isLandscape && config.isMultiWindowLR -> {
                    if (ImeUtils.isPadIme() && landscapeSize != -1) {
                        landscapeSize
                    } else {
                        defaultSize
                    }
                }
                config.isScreenModeFull() -> {
                    when {
                        config.isMode3() && modeSize != -1 -> modeSize
                        config.isLandscape && splitModeSize != -1 -> splitModeSize
                        config.isLandscape && landscapeSize != -1 -> landscapeSize
                        specialSize != -1 -> specialSize
                        else -> defaultSize
                    }
                }
                config.isLandscape && config.isScreenModeNormal() && landscapeSize != -1 -> landscapeSize

                else -> defaultSize
            }

            // Every chosen value is in dp and is converted to pixels only here, after the choice
            // has been made.
            return DeviceUtils.dpToPx(appContext, baseSize.toFloat())
        }

        /**
         * 按键盘缩放比例调整候选尺寸
         * candSize 候选尺寸
         */
        fun getExtraScaleSize(candSize: Int): Int {
            val config = ImeViewManagerApi.instance.getConfig()
            // Here scale is only logged, in the pad branch; the scaling uses targetScale, which is
            // floored at 0.35.
            val scale = getScale()
            // 兜底
            val targetScale = max(scale, 0.35f)
            // Full screen mode, and a foldable in normal landscape multi-window, keep the
            // candidate size unchanged.
            if (config.isScreenModeFull()) {
                return candSize
            } else if (DeviceUtils.isFoldable() && config.isScreenModeNormal() && config.isLandscape && config.isMultiWindowLR) {
                return candSize
            } else if (ImeUtils.isPadIme() && config.isLandscape && config.isMultiWindowLR) {
                val appContext = AppContextHolder.taskSchedulerInstance
                val inputWidth = ImeViewManagerApi.instance.getConfig().inputWidth
                val screenW = DeviceUtils.getScreenWidthPx(appContext)
                LogUtil2.logInfo("JScaleHelper", "getExtraScaleSize scale:${scale}")
                // On a pad in landscape multi-window, the size follows the keyboard's share of the
                // screen width. If the share is 0.3, 40 becomes 40 × 0.3 × 2.5 = 30; above a share
                // of 0.395 the size is kept.
                val widthRatio = inputWidth * 1.0f / screenW
                if (widthRatio > 0.395f) {
                    return candSize
                }
                val cand = (candSize * widthRatio * 2.5f).toInt()
                return if (cand > candSize) candSize else cand
            } else {
                // This local baseScale hides the companion field of the same name. It is 0.7 only
                // in normal, non-special, landscape without split multi-window, and 1 otherwise.
                val baseScale = if (config.isScreenModeNormal() && config.isLandscape && !config.isMultiWindowLR && !config.isSpecialMode()) {
                    0.7f
                } else {
                    1f
                }

                // When targetScale is at or below baseScale the test passes and the size shrinks
                // by targetScale/baseScale; when it is above, the factor is capped at 1. For
                // example, with targetScale 0.56 and baseScale 0.7, a size of 40 becomes ceil(40 ×
                // 0.8) = 32.
                return if (abs(max(targetScale, baseScale) - baseScale) < 0.3f) {
                    ceil(candSize * (if (targetScale / baseScale > 1f) 1f else (targetScale / baseScale))).toInt()
                } else {
                    candSize
                }
            }
        }

        /**
         * 平板横屏时按键盘宽度占屏宽的比例得出的尺寸
         * candSize 候选尺寸
         */
        fun getTempScaledSize(candSize: Int): Int {
            // Only the pad IME in non-special landscape gets a new value. Every other case returns
            // candSize unchanged.
            if (!ImeUtils.isPadIme()) {
                return candSize
            }
            val config = ImeViewManagerApi.instance.getConfig()
            var tempSize = candSize
            if (config.isLandscape && !config.isSpecialMode()) {
                val inputWidth = ImeViewManagerApi.instance.getConfig().inputWidth
                val screenW = DeviceUtils.getScreenWidthPx(AppContextHolder.taskSchedulerInstance)
                val scale = inputWidth * 1.0f / screenW
                // Inside this branch the result ignores candSize and depends only on the width
                // share: 15 below 0.35, 50 above 0.65, and 35 × share + 15 between them. For
                // example, a share of 0.5 gives 32.5, which truncates to 32.
                if (scale < 0.35f) {
                    tempSize = 15
                } else if (scale > 0.65f) {
                    tempSize = 50
                } else {
                    tempSize = (35 * scale + 15).toInt()
                    LogUtil2.logInfo("JScaleHelper2", "scale:$scale tempSize:$tempSize")
                }
            }
            return tempSize
        }

        /**
         * The result is either a level taken from the system font size, when following the system
         * font is on, or the stored candidateSize setting.
         */
        fun getCandidateSize(): Int {
            val settings = ImeSettings.getInstance()
            var candSize = 0
            // 如果开启跟随系统字体
            if (settings.getBooleanValue("candidateSizeBySystem")) {
                val holder = AppContextHolder.taskSchedulerInstance
                // The IME context holder's context is preferred over the scheduler's base context.
                // The `!!` below throws if both of them are null.
                val context = app.util2.ImeContextHolder.getInstance().context ?: holder?.baseContext
                // A font size level outside 1 to 7 gives 0.
                candSize = when (ImeUtils.getFontSizeLevel(context!!)) {
                    1 -> 16
                    2 -> 18
                    3 -> 20
                    4 -> 22
                    5 -> 25
                    6 -> 31
                    7 -> 38
                    else -> 0
                }
            } else {
                candSize = settings.getIntValue("candidateSize")
            }
            return candSize
        }

        /**
         * 按屏幕密度、布局和皮肤调整文字尺寸
         */
        fun getTextSize(
            size: Int,
            isPrimary: Boolean,
            skipDensityScale: Boolean,
            skipThemeScale: Boolean
        ): Int {
            // The result is size × density factor × compact factor, then the special-mode or
            // present/theme factor, and finally scaleLayoutSize.
            val config = ImeViewManagerApi.instance.getConfig()
            var sizeScale = 1.0f
            // With skipDensityScale set, or with no application context, the density factor is 1.
            val densityScale = if (!skipDensityScale) {
                val applicationContext = AppContextHolder.taskSchedulerInstance?.applicationContext
                if (applicationContext != null) {
                    val densityDpi = applicationContext.resources.configuration.densityDpi.toFloat()
                    // 按基准屏宽取参考dpi
                    val baseDpi = when (ScreenConfig.screenWidth) {
                        720 -> 320
                        1440 -> 640
                        else -> 480
                    }
                    // For example, with densityDpi 480 on a 1080-wide screen the ratio is 1, so
                    // the factor is 1 divided by the default density scale.
                    densityDpi / baseDpi * 1.0f / DimenUtils.getDefaultDensityScale(applicationContext)
                } else {
                    1.0f
                }
            } else {
                1.0f
            }
            // A compact layout takes 10% off before the layout-dependent factors are applied.
            val scaledSize = size * densityScale * (if (LayoutUtils.isCompactLayout(config)) 0.9f else 1.0f)
            val result = if (config.isSpecialMode()) {
                // Special mode replaces the whole present and theme choice with a fixed factor of
                // about 5/6.
                scaledSize * 0.8333333f
            } else {
                val presentManager = PresentManager.getInstance()
                // Present types 2 and 4 turn off the width-based scale below, and so does running
                // outside the IME process or passing a non-primary size.
                val isSpecialPresent = presentManager.getCurrentPresentType() == 2 || presentManager.getCurrentPresentType() == 4
                val useWidthScale = isPrimary && !isSpecialPresent && ImeUtils.isImeProcess
                // Bottom present types 5, 6 and 3 lower the landscape factor to 0.63; otherwise it
                // stays at 0.75.
                var landscapeScale = 0.75f
                if (config.isLandscape) {
                    val presentType = presentManager.getBottomPresent().getPresentType()
                    if (presentType == 5 || presentType == 6 || presentType == 3) {
                        landscapeScale = 0.63f
                    }
                    // In landscape the factor changes only for the theme that isITheme detects,
                    // when skipThemeScale is not set. Otherwise sizeScale stays 1, and widthScale
                    // is not used in landscape.
                    if (SkinManager.getInstance().isITheme() && !skipThemeScale) {
                        sizeScale = if (isPrimary) {
                            val bottomType = presentManager.getBottomPresent().getPresentType()
                            // For primary text this gives 0.7 unless the bottom present is type 5,
                            // 6 or 3; in that case landscapeScale is already 0.63 and that value
                            // is used.
                            if (bottomType != 5 && bottomType != 6 && bottomType != 3) 0.7f else landscapeScale
                        } else {
                            landscapeScale
                        }
                    }
                } else {
                    // In portrait, outside the special split, the theme factors of 0.85 and 0.95
                    // take precedence over widthScale.
                    val isSpecialSplit = config.isSpecialSplit()
                    val imeSize = config.size
                    if (!isSpecialSplit) {
                        if (SkinManager.getInstance().isITheme() && !skipThemeScale) {
                            sizeScale = if (isPrimary) 0.85f else 0.95f
                        } else if (useWidthScale) {
                            sizeScale = imeSize.widthScale
                        }
                    } else if (useWidthScale) {
                        // In the special split, the normal screen mode takes widthScale, and any
                        // other mode falls back to landscapeScale, which is 0.75 or 0.63.
                        sizeScale = if (config.isScreenModeNormal()) imeSize.widthScale else landscapeScale
                    }
                }
                scaledSize * sizeScale
            }
            // The fractional result is truncated before scaleLayoutSize applies the layout scale,
            // so the layout scale always comes last.
            return scaleLayoutSize(result.toInt())
        }

        /**
         * Only special mode changes the value, multiplying it by 0.8; every other layout returns
         * the size as given.
         */
        fun applyScale(size: Float): Float {
            val config = ImeViewManagerApi.instance.getConfig()
            var scaled = size
            if (config.isSpecialMode()) {
                scaled *= 0.8f
            }
            return scaled
        }

        /**
         * 按当前布局的缩放比例缩放尺寸
         */
        fun scaleLayoutSize(size: Int): Int {
            // This has the same branch layout as scaleSize(scale, size), but it reads getScale
            // itself. In its last branch it also has a compact threshold and can enlarge a size.
            val config = ImeViewManagerApi.instance.getConfig()
            return when {
                // Special mode can only shrink here, because the scale is capped at 1.
                config.isSpecialMode() -> ceil(size * min(getScale(), 1.0f)).toInt()
                config.isSpecialSplit() -> size
                config.shouldShowFloatingNav() -> {
                    // The test is true only when the scale is at most about 0.501. The size is
                    // then scaled relative to 0.5; for example, a scale of 0.4 turns 40 into 32.
                    // At higher scales the size is kept.
                    if (abs(max(getScale(), 0.5f) - 0.5f) < 0.001f) {
                        ceil(size * (getScale() / 0.5f)).toInt()
                    } else {
                        size
                    }
                }
                else -> {
                    val finalScale = max(getScale(), 0.35f)
                    // This is the same config object as the one read above, fetched again.
                    val layoutConfig = ImeViewManagerApi.instance.getConfig()
                    val imeSize = layoutConfig.size
                    // The mode 3 full screen layout uses the split width scale in place of
                    // widthScale when it looks for the larger of the two scales.
                    val maxScale = if (layoutConfig.isScreenModeFull() && layoutConfig.isMode3()) {
                        max(SplitStyleManager.instance.getSplitWidthScale(), imeSize.heightScale)
                    } else {
                        max(imeSize.heightScale, imeSize.widthScale)
                    }
                    // Present type 44 raises the shrink threshold to 0.9; otherwise it is 0.8. A
                    // compact layout uses 0.9, and landscape overrides both with the companion
                    // baseScale.
                    val presentScale = if (PresentManager.getInstance().getCurrentPresentType() == 44) 0.9f else 0.8f
                    var threshold = if (LayoutUtils.isCompactLayout(config)) 0.9f else presentScale
                    if (config.isLandscape) {
                        threshold = baseScale
                    }
                    // Sizes shrink when the scale is below the threshold and grow when the larger
                    // axis scale exceeds 1.1. For example, in portrait with threshold 0.8 and
                    // scale 0.6, 40 becomes 30; with no shrink and maxScale 1.32, 40 becomes 48.
                    if (finalScale < threshold) {
                        ceil(size * (finalScale / threshold)).toInt()
                    } else if (maxScale > 1.1f) {
                        ceil(size * (maxScale / 1.1f)).toInt()
                    } else {
                        size
                    }
                }
            }
        }

        /**
         * The special-mode 0.8 factor is applied first and truncated, and then the layout scale.
         * In special mode this means a size is reduced twice: once by 0.8 and once by
         * min(getScale(), 1).
         */
        fun scaleInt(point: Int): Int {
            val finalSize = applyScale(point.toFloat())
            return scaleLayoutSize(finalSize.toInt())
        }

        /**
         * 动态缩放
         */
        fun getScale(): Float {
            // An external present always gets 1. Otherwise the scale is the smaller of the two
            // axis scales, so a size never grows past the tighter axis.
            if (PresentManager.getInstance().isExternalPresent()) {
                return 1f
            }
            val config = ImeViewManagerApi.instance.getConfig()
            val isMode3 = config.isScreenModeFull() && config.isMode3()
            val size = config.size
            return if (isMode3) {
                min(SplitStyleManager.instance.getSplitWidthScale(), size.heightScale)
            } else {
                min(size.heightScale, size.widthScale)
            }
        }

        /**
         * Each axis scale is floored at 0.4 before it multiplies the matching coordinate.
         */
        fun scalePoint(origin: PointF): PointF {
            val widthScale = getWidthScale()
            val heightScale = getHeightScale()
            return PointF(
                (if (widthScale < 0.4f) 0.4f else widthScale) * origin.x,
                (if (heightScale < 0.4f) 0.4f else heightScale) * origin.y)
        }

        /**
         * Voice mode scales both axes directly, while edit mode and the mode 3 full screen layout
         * return an unscaled copy. The remaining layouts scale the x axis by rules that differ per
         * layout, and the y axis by the height scale.
         */
        fun scalePointByConfig(point: PointF): PointF {
            val config = ImeViewManagerApi.instance.getConfig()
            return if (config.isVoiceMode()) {
                PointF(getWidthScale() * point.x, getHeightScale() * point.y)
            } else if (config.isEditMode()) {
                PointF(point.x, point.y)
            } else if (config.isMode3() && config.isScreenModeFull()) {
                PointF(point.x, point.y)
            } else if (config.shouldShowFloatingNav()) {
                // With the floating nav, x is scaled relative to 0.5 only when the width scale is
                // at most about 0.501. Otherwise the point is copied unchanged, and y is not
                // scaled either.
                if (abs(max(getWidthScale(), 0.5f) - 0.5f) < 0.001f) {
                    val scale = getWidthScale()
                    PointF((scale / 0.5f) * point.x, (getHeightScale()) * point.y)
                } else {
                    PointF(point.x, point.y)
                }
            } else if (config.isLandscape) {
                // When the width scale is at or below baseScale, x is scaled by
                // widthScale/baseScale; above that, x is scaled by widthScale itself. For example,
                // with baseScale 0.45 and width 0.36 the factor is 0.8, and with width 0.9 it is
                // 0.9.
                val finalScale = if (abs(max(getWidthScale(), baseScale) - baseScale) < 0.001f) {
                    getWidthScale() / baseScale
                } else {
                    max(getWidthScale(), baseScale)
                }
                PointF((finalScale) * point.x, (getHeightScale()) * point.y)
            } else {
                // In portrait the width factor is floored at 0.5.
                PointF(max(getWidthScale(), 0.5f) * point.x, (getHeightScale()) * point.y)
            }
        }

        /**
         * This follows the same branch rules as scalePointByConfig, applying the x factor to left
         * and right and the y factor to top and bottom.
         */
        fun scaleRect(rect: RectF): RectF {
            val config = ImeViewManagerApi.instance.getConfig()
            return if (config.isVoiceMode()) {
                RectF(getWidthScale() * rect.left, getHeightScale() * rect.top, getWidthScale() * rect.right, getHeightScale() * rect.bottom)
            } else if (config.isEditMode()) {
                // This returns the same RectF instance, not a copy, so a caller that changes the
                // result also changes its argument. The same applies to the other branches that
                // return rect.
                rect
            } else if (config.isMode3() && config.isScreenModeFull() && config.imeState.state != 2) {
                // The mode 3 full screen branch is skipped when imeState.state is 2, so that case
                // falls through to the floating-nav, landscape or portrait rules.
                rect
            } else if (config.shouldShowFloatingNav()) {
                // Here too, left and right are scaled relative to 0.5 only when the width scale is
                // at most about 0.501.
                if (abs(max(getWidthScale(), 0.5f) - 0.5f) < 0.001f) {
                    val scale = getWidthScale()
                    RectF((scale / 0.5f) * rect.left, getHeightScale() * rect.top, (scale / 0.5f) * rect.right, getHeightScale() * rect.bottom)
                } else {
                    rect
                }
            } else if (config.isLandscape) {
                // In landscape the x factor is widthScale/baseScale at or below baseScale, and
                // widthScale above it.
                val finalScale = if (abs(max(getWidthScale(), baseScale) - baseScale) < 0.001f) {
                    getWidthScale() / baseScale
                } else {
                    max(getWidthScale(), baseScale)
                }
                RectF((finalScale) * rect.left, getHeightScale() * rect.top, (finalScale) * rect.right, getHeightScale() * rect.bottom)
            } else {
                // In portrait the width factor is floored at 0.5, as in scalePointByConfig.
                RectF(max(getWidthScale(), 0.5f) * rect.left, getHeightScale() * rect.top, max(getWidthScale(), 0.5f) * rect.right, getHeightScale() * rect.bottom)
            }
        }

        /**
         * This shrinks a pixel size by a caller-given scale and never enlarges it. Special mode
         * caps the scale at 1, and the special split keeps the size.
         */
        fun scaleSize(scale: Float, size: Int): Int {
            val config = ImeViewManagerApi.instance.getConfig()
            return when {
                config.isSpecialMode() -> ceil(size * min(scale, 1.0f)).toInt()
                config.isSpecialSplit() -> size
                config.shouldShowFloatingNav() -> {
                    // The floating nav scales relative to 0.5 only when the scale is at most about
                    // 0.501, so a scale of 0.25 halves the size.
                    if (abs(max(scale, 0.5f) - 0.5f) < 0.001f) {
                        ceil(size * (scale / 0.5f)).toInt()
                    } else {
                        size
                    }
                }
                else -> {
                    // The scale is floored at 0.35, so a size never shrinks below 0.35 divided by
                    // the reference scale.
                    val finalScale = max(scale, 0.35f)
                    val presentScale = if (PresentManager.getInstance().getCurrentPresentType() == 44) 0.9f else 0.8f
                    // In landscape the reference is the companion baseScale. Outside the IME
                    // process that is 0.33, which is below the 0.35 floor, so landscape sizes
                    // there are never reduced in this branch.
                    val referenceScale = if (config.isLandscape) baseScale else presentScale
                    // For example, in portrait with presentScale 0.8 and scale 0.6, a size of 40
                    // becomes ceil(40 × 0.75) = 30.
                    if (finalScale < referenceScale) {
                        ceil(size * (finalScale / referenceScale)).toInt()
                    } else {
                        size
                    }
                }
            }
        }

        /**
         * skinSize 皮肤尺寸
         * defaultSize 默认尺寸
         * landscapeSize 横向尺寸
         * modeSize 模式尺寸
         */
        fun getDimensionOffset(
            skinSize: Int,
            defaultSize: Int,
            landscapeSize: Int,
            modeSize: Int
        ): Int {
            val config = ImeViewManagerApi.instance.getConfig()
            val appContext = AppContextHolder.taskSchedulerInstance!!.baseContext
            // These arguments are dimension resource ids rather than dp values: -1 means not
            // given, and the skin's id is the fallback.
            val dimensionSize = when {
                config.isSpecialMode() -> defaultSize
                config.isMode3() && config.isScreenModeFull() && modeSize != -1 -> modeSize
                config.isLandscape && config.isScreenModeNormal() && landscapeSize != -1 -> landscapeSize
                else -> skinSize
            }
            // The resource gives the size in pixels, which is then scaled by getScale through
            // scaleSize.
            return scaleSize(getScale(), appContext.resources.getDimensionPixelOffset(dimensionSize))
        }

        fun getSize(
            skinSize: Int,
            defaultSize: Int,
            landscapeSize: Int = -1,
            foldPortrait: Int = -1,
            scaled: Boolean = true
        ): Int {
            // A fold portrait size, or a request for no scaling, goes through the flag-aware path.
            // When scaled is false the pixels come back unscaled.
            if (foldPortrait != -1 || !scaled) {
                return getScaledSizeWithFlags(skinSize, defaultSize, landscapeSize, fold = foldPortrait, scaleByFont = scaled)
            }
            // Otherwise modeSize is left unset, so only the skin, default and landscape sizes can
            // be chosen.
            return getScaledSize(skinSize, defaultSize, landscapeSize, -1)
        }

        fun getIconSize(skinSize: Int, defaultSize: Int, landscapeSize: Int = -1, foldPortrait: Int = -1, scaled: Boolean = true): Int =
            getSize(skinSize, defaultSize, landscapeSize, foldPortrait, scaled)

        /**
         * skinSize 皮肤尺寸
         * defaultSize 默认尺寸
         * landscapeSize 横向尺寸
         * modeSize 模式尺寸
         */
        fun getScaledSize(
            skinSize: Int,
            defaultSize: Int,

            landscapeSize: Int = -1,
            modeSize: Int = -1,
            specialSize: Int = -1,
            splitSize: Int = -1,
            reservedSize: Int = -1, // 未使用
            splitModeSize: Int = -1,
            isDoubleSize: Boolean = false,
            pad: Int = -1,
            padLandscape: Int = -1,
            floating: Int = -1
        ): Int {
            // Any pad, pad landscape or floating size sends the call to the flag-aware path. On
            // that path splitModeSize is dropped, and isDoubleSize turns off the scaling.
            if (pad != -1 || padLandscape != -1 || floating != -1) {
                return getScaledSizeWithFlags(
                    skinSize, defaultSize, landscapeSize, modeSize, specialSize, splitSize,
                    pad = pad, padLandscape = padLandscape, floating = floating, scaleByFont = !isDoubleSize
                )
            }
            // The skin size fills resolveBaseSize's default slot and the caller's defaultSize
            // fills its special-mode slot.
            val size = resolveBaseSize(skinSize, defaultSize, landscapeSize, modeSize, specialSize, splitSize, splitModeSize)
            // isDoubleSize returns the converted pixels without the layout scale.
            if (isDoubleSize) return size
            return scaleSize(getScale(), size)
        }

        fun getSizeForWidth(
            skinSize: Int,
            defaultSize: Int
        ): Int {
            // Only the skin and default sizes take part in the choice; scaling uses the width
            // scale.
            val finalSize = resolveBaseSize(skinSize, defaultSize, -1, -1, -1, -1, -1)
            return scaleSize(getWidthScale(), finalSize)
        }

        fun getSizeByLayout(
            skinSize: Int,
            defaultSize: Int,
            landscapeSize: Int = -1,
            modeSize: Int = -1
        ): Int {
            val config = ImeViewManagerApi.instance.getConfig()
            val appContext = AppContextHolder.taskSchedulerInstance!!.baseContext
            // This is the same choice as in getDimensionOffset, but with sp values rather than
            // resource ids.
            val finalSize = when {
                config.isSpecialMode() -> defaultSize
                config.isMode3() && config.isScreenModeFull() && modeSize != -1 -> modeSize
                config.isLandscape && config.isScreenModeNormal() && landscapeSize != -1 -> landscapeSize
                else -> skinSize
            }
            // Sizes are converted from sp, so they follow the system font scale, unlike the dp
            // paths.
            return scaleSize(getScale(), DeviceUtils.spToPx(appContext, finalSize.toFloat()))
        }

        /**
         * This is the config's widthScale as it is, with no floor; scaleSize applies the 0.35
         * floor later.
         */
        fun getWidthScale(): Float {
            val config = ImeViewManagerApi.instance.getConfig()
            val realSize = config.size
            return realSize.widthScale
        }

        fun getWidthSizeDefault(
            skinSize: Int,
            defaultSize: Int,
            landscapeSize: Int,
            modeSize: Int
        ): Int {
            // This passes straight through to getWidthSize; specialSize and splitSize stay unset.
            return getWidthSize(skinSize, defaultSize, landscapeSize, modeSize)
        }

        /**
         * skinSize 皮肤尺寸
         * defaultSize 默认尺寸
         * landscapeSize 横向尺寸
         * modeSize 模式尺寸
         */
        fun getWidthSize(
            skinSize: Int,
            defaultSize: Int,

            landscapeSize: Int = -1,
            modeSize: Int = -1,
            specialSize: Int = -1,
            splitSize: Int = -1,
            splitModeSize: Int = -1, // 未使用
            isUnit: Boolean = false
        ): Int {
            // splitModeSize is never passed on; -1 goes in its place.
            val finalSize = resolveBaseSize(skinSize, defaultSize, landscapeSize, modeSize, specialSize, splitSize, -1)
            // isUnit returns the pixels without the width scale.
            return if (isUnit) finalSize else scaleSize(getWidthScale(), finalSize)
        }

        /**
         * This is the config's heightScale as it is, with no floor.
         */
        fun getHeightScale(): Float {
            val config = ImeViewManagerApi.instance.getConfig()
            val realSize = config.size
            return realSize.heightScale
        }

        fun getHeightSize(
            skinSize: Int,
            defaultSize: Int,
            landscapeSize: Int,
            modeSize: Int
        ): Int {
            val config = ImeViewManagerApi.instance.getConfig()
            val appContext = AppContextHolder.taskSchedulerInstance!!.baseContext
            // This is the same layout choice as getSizeByLayout, but with dp values and the height
            // scale.
            val finalSize = when {
                config.isSpecialMode() -> defaultSize
                config.isMode3() && config.isScreenModeFull() && modeSize != -1 -> modeSize
                config.isLandscape && config.isScreenModeNormal() && landscapeSize != -1 -> landscapeSize
                else -> skinSize
            }
            return scaleSize(
                getHeightScale(),
                DeviceUtils.dpToPx(appContext, finalSize.toFloat())
            )
        }

        /**
         * This passes straight through to getHeightSize with the same four values.
         */
        fun getHeightSizeDefault(
            skinSize: Int,
            defaultSize: Int,

            landscapeSize: Int = -1,
            modeSize: Int = -1
        ): Int {
            return getHeightSize(skinSize, defaultSize, landscapeSize, modeSize)
        }

        /**
         * landscapeSize 横向尺寸
         * modeSize 模式尺寸
         */
        fun getHeightSizeForView(
            skinSize: Int,
            defaultSize: Int,

            landscapeSize: Int = -1,
            modeSize: Int = -1,
            specialSize: Int = -1,
            splitSize: Int = -1,
            splitModeSize: Int = -1 // 未使用
        ): Int {
            // The choice is the same as getWidthSize's, and only the scale differs: this one uses
            // the height scale.
            val finalSize = resolveBaseSize(skinSize, defaultSize, landscapeSize, modeSize, specialSize, splitSize, -1)

            return scaleSize(getHeightScale(), finalSize)
        }

        /**
         * getScaledSize where flagged sizes win first: the floating keyboard (floatingLandscape
         * in landscape), then a pad (padLandscape in landscape), then a foldable (foldLandscape in
         * landscape, fold in portrait).
         * -1 means not given. With scaleByFont false the pixels are returned unscaled.
         */
        fun getScaledSizeWithFlags(
            skinSize: Int,
            defaultSize: Int,
            landscapeSize: Int = -1,
            modeSize: Int = -1,
            specialSize: Int = -1,
            splitSize: Int = -1,
            pad: Int = -1,
            padLandscape: Int = -1,
            floating: Int = -1,
            floatingLandscape: Int = -1,
            foldLandscape: Int = -1,
            scaleByFont: Boolean = true,
            scale: Float = getScale(),
            fold: Int = -1
        ): Int {
            // The default scale expression is evaluated on each call, so it always reflects the
            // current layout.
            val config = ImeViewManagerApi.instance.getConfig()
            val flagged = when {
                config.isFloating && config.isLandscape && floatingLandscape != -1 -> floatingLandscape
                config.isFloating && floating != -1 -> floating
                ImeUtils.isPadIme() && config.isLandscape && padLandscape != -1 -> padLandscape
                ImeUtils.isPadIme() && pad != -1 -> pad
                DeviceUtils.isFoldable() && config.isLandscape && foldLandscape != -1 -> foldLandscape
                DeviceUtils.isFoldable() && !config.isLandscape && fold != -1 -> fold
                else -> -1
            }
            // A flagged dp value skips resolveBaseSize completely. For example, a pad in landscape
            // with padLandscape 20 uses 20 dp even in full screen mode.
            val size = if (flagged != -1) {
                DeviceUtils.dpToPx(AppContextHolder.taskSchedulerInstance!!.baseContext, flagged.toFloat())
            } else {
                // splitModeSize is not a parameter here, so resolveBaseSize receives -1 for it.
                resolveBaseSize(skinSize, defaultSize, landscapeSize, modeSize, specialSize, splitSize, -1)
            }
            return if (scaleByFont) scaleSize(scale, size) else size
        }

        /** The callers' other names for the sizes above. */
        @JvmStatic
        fun adaptSize(skinSize: Int, defaultSize: Int, landscapeSize: Int = -1, modeSize: Int = -1): Int =
            getScaledSize(skinSize, defaultSize, landscapeSize, modeSize)

        @JvmStatic
        fun scaledSize(skinSize: Int, defaultSize: Int, landscapeSize: Int = -1, modeSize: Int = -1): Int =
            getScaledSize(skinSize, defaultSize, landscapeSize, modeSize)

        /**
         * This uses only the skin and default sizes, scaled by getScale.
         */
        fun getDimension(skinSize: Int, defaultSize: Int): Int = getScaledSize(skinSize, defaultSize)

        /**
         * This uses the same path as getDimension.
         */
        fun getSpacingSize(skinSize: Int, defaultSize: Int): Int = getScaledSize(skinSize, defaultSize)

        /** A text size in sp picked by layout, as DimensionCalculator.getTextSize gives it. */
        fun getTextSize(skinSize: Int, defaultSize: Int, landscapeSize: Int = -1, modeSize: Int = -1): Int =
            getSizeByLayout(skinSize, defaultSize, landscapeSize, modeSize)

        /**
         * Margins are scaled by the width scale instead of getScale.
         */
        fun getHorizontalMargin(skinSize: Int, defaultSize: Int, landscapeSize: Int = -1, modeSize: Int = -1): Int =
            getWidthSize(skinSize, defaultSize, landscapeSize, modeSize)

        /**
         * The pixel size is an Int, converted to Float only at the end.
         */
        fun getScaledSizeFloat(skinSize: Int, defaultSize: Int): Float = getScaledSize(skinSize, defaultSize).toFloat()

        /** The candidates' size level (getCandidateSize), as the candidate canvas reads it. */
        fun getSizeLevel(): Int = getCandidateSize()

        /** getTextSize under the name that the keys' icon scale reads. */
        fun getPresentScaledSize(size: Int, isPrimary: Boolean, skipDensityScale: Boolean, skipThemeScale: Boolean): Int =
            getTextSize(size, isPrimary, skipDensityScale, skipThemeScale)

        /** The text size of the long-press delete popup; the same over every keyboard layout type. */
        fun getDeleteKeyTextSize(keyboardLayoutType: Int): Float = getTextSize(42, 42).toFloat()

        /**
         * This is the same as adaptSize.
         */
        fun resolveSize(skinSize: Int, defaultSize: Int, landscapeSize: Int = -1, modeSize: Int = -1): Int =
            getScaledSize(skinSize, defaultSize, landscapeSize, modeSize)

        /**
         * This returns the companion object itself, so callers can reach these functions through
         * one reference.
         */
        val calculator: Companion get() = this

        /**
         * This uses the same path as getDimension.
         */
        fun getScaledMargin(skinSize: Int, defaultSize: Int): Int = getScaledSize(skinSize, defaultSize)

        /**
         * This uses the same path as getDimension.
         */
        fun getScaledDimen(skinSize: Int, defaultSize: Int): Int = getScaledSize(skinSize, defaultSize)

        /** A margin by layout; landscape is the pad's landscape size and floatMode the floating keyboard's. */
        fun getMarginSize(
            skinSize: Int, defaultSize: Int, landscapeSize: Int = -1, modeSize: Int = -1,
            landscape: Int = -1, floatMode: Int = -1
        ): Int = getScaledSizeWithFlags(
            skinSize, defaultSize, landscapeSize, modeSize, padLandscape = landscape, floating = floatMode
        )

        /**
         * This uses the same path as getDimension.
         */
        fun computeMinSize(skinSize: Int, defaultSize: Int): Int = getScaledSize(skinSize, defaultSize)

        /** A text size picked by layout (the skin's size, and its smaller form), as getTextSize. */
        fun computeBaseSize(skinSize: Int, defaultSize: Int): Int = getSizeByLayout(skinSize, defaultSize)

        /**
         * This is the same as adaptSize.
         */
        fun getScaledValue(skinSize: Int, defaultSize: Int, landscapeSize: Int = -1, modeSize: Int = -1): Int =
            getScaledSize(skinSize, defaultSize, landscapeSize, modeSize)

        /**
         * This is scaled by the width scale, like getHorizontalMargin.
         */
        fun calculateCandidateButtonMarginLeft(skinSize: Int, defaultSize: Int, landscapeSize: Int = -1, modeSize: Int = -1): Int =
            getWidthSize(skinSize, defaultSize, landscapeSize, modeSize)

        /** A candidate item's padding by layout: floatSize on the floating keyboard, landSize in landscape when useLandSize. */
        fun calculateCandidateScaledItemPadding(skinSize: Int, defaultSize: Int, floatSize: Int, landSize: Int = -1, useLandSize: Boolean = false): Int =
            getScaledSizeWithFlags(skinSize, defaultSize, if (useLandSize) landSize else -1, floating = floatSize)

        /**
         * This is scaled by the height scale through the resolveBaseSize choice.
         */
        fun getScaledHeight(skinSize: Int, defaultSize: Int, landscapeSize: Int = -1, modeSize: Int = -1): Int =
            getHeightSizeForView(skinSize, defaultSize, landscapeSize, modeSize)

        /**
         * Fold and floating sizes win over the layout choice, in the order that
         * getScaledSizeWithFlags checks them.
         */
        fun calculateSize(
            skinSize: Int, defaultSize: Int, landscapeSize: Int = -1, modeSize: Int = -1, specialSize: Int = -1,
            splitSize: Int = -1, foldLandSize: Int = -1, floatSize: Int = -1, foldSize: Int = -1
        ): Int = getScaledSizeWithFlags(
            skinSize, defaultSize, landscapeSize, modeSize, specialSize, splitSize,
            floating = floatSize, foldLandscape = foldLandSize, fold = foldSize
        )

        /**
         * Scales by the height scale. Only the pad landscape flag can override the layout choice.
         */
        fun getHeightSizeWithDefaults(
            skinSize: Int, defaultSize: Int, landscapeSize: Int = -1, modeSize: Int = -1, specialSize: Int = -1,
            splitSize: Int = -1, padLandscape: Int = -1
        ): Int = getScaledSizeWithFlags(
            skinSize, defaultSize, landscapeSize, modeSize, specialSize, splitSize,
            padLandscape = padLandscape, scale = getHeightScale()
        )

        /**
         * Scales by the height scale. Pad landscape, floating and fold landscape sizes can
         * override the layout choice.
         */
        fun scaleHeight(
            skinSize: Int, defaultSize: Int, landscapeSize: Int = -1, modeSize: Int = -1,
            padLandscape: Int = -1, floating: Int = -1, foldLandscape: Int = -1
        ): Int = getScaledSizeWithFlags(
            skinSize, defaultSize, landscapeSize, modeSize, padLandscape = padLandscape, floating = floating,
            foldLandscape = foldLandscape, scale = getHeightScale()
        )

        /**
         * Scales by the width scale. With scaleByFont false, the pixels are returned unscaled.
         */
        fun scaleWidth(
            skinSize: Int, defaultSize: Int, landscapeSize: Int = -1, modeSize: Int = -1,
            padLandscape: Int = -1, floating: Int = -1, scaleByFont: Boolean = true
        ): Int = getScaledSizeWithFlags(
            skinSize, defaultSize, landscapeSize, modeSize, padLandscape = padLandscape, floating = floating,
            scaleByFont = scaleByFont, scale = getWidthScale()
        )

        /**
         * A call with a Float first argument picks scaleSize(scale, size) instead of this
         * overload. This overload leaves modeSize unset and uses getScale.
         */
        fun scaleSize(
            skinSize: Int, defaultSize: Int, landscapeSize: Int = -1,
            padLandscape: Int = -1, floating: Int = -1, scaleByFont: Boolean = true
        ): Int = getScaledSizeWithFlags(
            skinSize, defaultSize, landscapeSize, padLandscape = padLandscape, floating = floating,
            scaleByFont = scaleByFont
        )
    }
}
