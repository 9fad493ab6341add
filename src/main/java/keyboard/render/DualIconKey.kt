/*
 * Draws a key with two icons. When the Japanese keyboard download is available, the primary icon
 * is drawn in place and a secondary icon is laid out inside the key's padded area, shifted right.
 * Otherwise drawing falls back to the base class. On light themes both icons prefer their alt
 * drawables. Both are dimmed when the key is disabled or the bar is not selected. setIconScale
 * stores a scale on barTheme, and that scale drives the padding and intrinsic sizes used in the
 * layout.
 */
package keyboard.render

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import app.keyboard.support.CommonCoreDelegate
import app.service.KeyboardDownloadServiceHolder
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.StyleAttribute
import ime.config2.CandidateSizeHelper
import ime.config2.ImeViewManagerApi
import keyboard.SoftKey

/**
 * 双图标绘制
 */
class DualIconKey : SoftKeyBase {

    constructor(keycode: Int, softkey: SoftKey) : super(keycode, softkey)

    override fun prepareDrawable(icon: Drawable) {
        setIconScale(icon)
        setupDrawable(icon)
    }

    fun setIconScale(icon: Drawable?) {
        // The helper's size for a base of 100 becomes a factor: a result of 120 gives a scale of
        // 1.2. prepareDrawable and the layout below both read this scale from barTheme.
        val baseScale = CandidateSizeHelper.getPresentScaledSize(100, false, icon is VectorDrawable, false)
        val scale = baseScale * 1.0f / 100
        barTheme.setScale(scale)
    }

    override fun drawDualIcons(canvas: Canvas?): Boolean {
        //第二个图标仅在支持日语的状态下绘制
        if (KeyboardDownloadServiceHolder.keyboardDownloadService.isAvailable(
                "JAPANESE"
            )
        ) {
            val icon =
                if (barTheme.isDark) {
                    iconDrawable
                } else {
                    altIconDrawable ?: iconDrawable
                }
            val secondaryDrawable = if (barTheme.isDark) {
                secondIconDrawable
            } else {
                altSecondIconDrawable ?: secondIconDrawable
            }
            // Both icons must be visible and a canvas must exist. Otherwise nothing is drawn, but
            // true is still returned, so the base drawing is skipped.
            if (!isHidden(icon) && !isHidden(secondaryDrawable) && canvas != null) {
                if (softKey.enabled && barTheme.isSelected) {
                    icon?.setAlpha(255)
                    secondaryDrawable?.setAlpha(255)
                } else {
                    icon?.setAlpha(64)
                    secondaryDrawable?.setAlpha(64)
                }
                prepareDrawable(icon!!)
                icon.draw(canvas)

                // Rescales for the secondary icon, because being a VectorDrawable can change the
                // helper's result. The padding below is multiplied by this new scale, not the
                // primary's.
                this.setIconScale(secondaryDrawable)
                val barScale = barTheme.scale
                val left = (iconPadding.get(0) * barScale).toInt()
                val right = (iconPadding.get(2) * barScale).toInt()
                val top = (iconPadding.get(1) * barScale).toInt()
                val bottom = (iconPadding.get(3) * barScale).toInt()
                //单图的宽高，减去padding大小
                val iconWidth = softKey.getWidth() - left - right
                val iconHeight = softKey.getHeight() - top - bottom
                secondaryDrawable!!.setCallback(null)
                if (fixType == StyleAttribute.FRONT_IMAGE_FIX_X_Y_TYPE) {
                    //直接覆盖
                    secondaryDrawable.setBounds(
                        softKey.keyRect.left + left,
                        softKey.keyRect.top + top,
                        softKey.keyRect.right - right,
                        softKey.keyRect.bottom - bottom
                    )
                } else {
                    // Margins centre the scaled intrinsic size in the padded area: a 100 px area
                    // with a 60 px icon gives marginH 20. xPatch moves the box right by 30% of the
                    // key width and yPatch moves it up by 2% of the key height. Because each patch
                    // is added to both edges, the width and height stay iconWidth minus twice the
                    // margin. compensate lifts the box further, starting from 8 in compat mode and
                    // 12 otherwise.
                    val w = (secondaryDrawable.getIntrinsicWidth() * barScale).toInt()
                    val h = (secondaryDrawable.getIntrinsicHeight() * barScale).toInt()
                    val marginH = (iconWidth - w) / 2
                    val marginV = (iconHeight - h) / 2
                    val trimHeight =  if (CommonCoreDelegate.needsCompatMode(ImeViewManagerApi.getInstance().config)) 8 else 12
                    val compensate = CandidateSizeHelper.getHeightSize(trimHeight, 10, 8, 8)

                    val xPatch = (softKey.keyRect.right - softKey.keyRect.left) * 0.3f
                    val yPatch = (softKey.keyRect.bottom - softKey.keyRect.top) * -0.02f
                    val boundLeft =
                        softKey.keyRect.left + left + marginH + xPatch.toInt()
                    val boundTop =
                        softKey.keyRect.top + top + marginV - compensate + yPatch.toInt()
                    val boundWidth =
                        softKey.keyRect.right - right - marginH + xPatch.toInt() - boundLeft
                    val boundHeight =
                        softKey.keyRect.bottom - bottom - marginV - compensate + yPatch.toInt() - boundTop
                    // centerX and centerY turn the box's edge and size into the final origin, and
                    // the drawable keeps the box's width and height from there.
                    val x = centerX(boundLeft, boundWidth).toInt()
                    val y = centerY(boundTop, boundHeight).toInt()
                    secondaryDrawable.setBounds(
                        x,
                        y,
                        boundWidth + x,
                        boundHeight + y
                    )
                }
                secondaryDrawable.draw(canvas)
            }
            return true
        }
        return super.drawDualIcons(canvas)
    }

}
