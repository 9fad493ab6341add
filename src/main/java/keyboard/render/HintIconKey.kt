/*
 * Renders keys that pair a label with an icon. It adjusts vertical spacing and, for a few
 * restricted key codes, draws an extra icon over the base drawing. getExtraHeight adds a share of
 * the key height to the base value. getTextOffset shifts some punctuation labels by a share of the
 * padded icon height. drawIcon reads the shared AlignInfoTracker's useAltIcon flag to choose the
 * icon. It lays that icon out from the padded key area, the bar scale and the base class's
 * offsets.
 */
package keyboard.render

import android.graphics.Canvas
import android.graphics.Paint
import app.keyboard.support.CommonCoreDelegate
import app.util3.ImeUtils
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.StyleAttribute
import ime.config2.CandidateSizeHelper
import ime.config2.ImeViewManagerApi
import keyboard.SoftKey

/**
 * 带图标的按键
 */
class HintIconKey : SoftKeyBase {
    constructor(keycode: Int, softkey: SoftKey) : super(keycode, softkey)

    override fun getExtraHeight(): Int {
        //比例得出多余的高度
        val keyHeight = softKey.keyRect.bottom - softKey.keyRect.top
        val ratio = 18
        // Integer arithmetic: a 120 px key gives 120 * 18 / 100 = 21 extra pixels, with the
        // fraction dropped.
        val extOffset = keyHeight * ratio / 100
        return super.getExtraHeight() + extOffset
    }

    override fun getTextOffset(): Int {
        // The padding here is unscaled, unlike in drawIcon. "/" gets 16% of the padded height. "@"
        // gets 16% only inside the IME process or when imeType is not 14. "," gets 18%. Every
        // other label, including "@" outside those cases, uses the base offset.
        val iconBottom = softKey.keyRect.bottom - iconPadding.get(3)
        val iconTop = softKey.keyRect.top + iconPadding.get(1)
        if (null != primaryLabel) {
            if ("/" == primaryLabel) {
                val ratio = 16
                return (iconBottom - iconTop) * ratio / 100
            }
            val isIme = ImeUtils.isImeProcess

            if ((isIme || imeType != 14) && "@" == primaryLabel) {
                val ratio = 16
                return (iconBottom - iconTop) * ratio / 100
            } else if ("," == primaryLabel) {
                val ratio = 18
                return (iconBottom - iconTop) * ratio / 100
            }
        }
        return super.getTextOffset()
    }

    override fun drawIcon(canvas: Canvas?, paint: Paint) {
        super.drawIcon(canvas, paint)
        val tracker = AlignInfoTracker.InstanceHolder.INSTANCE
        // Only the restricted key codes get this second pass, which runs after the base icon is
        // drawn. With useAltIcon set and no alt drawable, iconDrawable is used.
        if (AlignInfoTracker.isKeyRestricted(
                softKey.keycode
            )
        ) {
            val drawable = if (tracker.useAltIcon) {
                altIconDrawable ?: iconDrawable
            } else {
                iconDrawable
            }
            drawable?.let { icon ->
                prepareScale()
                val barScale: Float = barTheme.scale
                val left = (iconPadding.get(0) * barScale).toInt()
                val right = (iconPadding.get(2) * barScale).toInt()
                val top = (iconPadding.get(1) * barScale).toInt()
                val bottom = (iconPadding.get(3) * barScale).toInt()
                //单图的宽高，减去padding大小
                val iconWidth = softKey.getWidth() - left - right
                val iconHeight = softKey.getHeight() - top - bottom
                icon.setCallback(null)
                if (fixType == StyleAttribute.FRONT_IMAGE_FIX_X_Y_TYPE) {
                    //直接覆盖
                    icon.setBounds(
                        softKey.keyRect.left + left,
                        softKey.keyRect.top + top,
                        softKey.keyRect.right - right,
                        softKey.keyRect.bottom - bottom
                    )
                } else {
                    // Same centring as the dual-icon key: a padded width of 100 and a scaled icon
                    // of 60 give marginH 20. getOffsetX and getOffsetY are added to both edges, so
                    // they move the box without resizing it. compensate lifts the box by a height
                    // built from 8 in compat mode or 12 otherwise.
                    val w = (icon.getIntrinsicWidth() * barScale).toInt()
                    val h = (icon.getIntrinsicHeight() * barScale).toInt()
                    val marginH = (iconWidth - w) / 2
                    val marginV = (iconHeight - h) / 2
                    val trimHeight =
                        if (CommonCoreDelegate.needsCompatMode(ImeViewManagerApi.getInstance().config)) 8 else 12
                    val compensate = CandidateSizeHelper.getHeightSize(trimHeight, 10, 8, 8)

                    val boundLeft = softKey.keyRect.left + left + marginH + getOffsetX()
                    val boundTop = softKey.keyRect.top + top + marginV - compensate + getOffsetY()
                    val boundWidth = softKey.keyRect.right - right - marginH + getOffsetX() - boundLeft
                    val boundHeight = softKey.keyRect.bottom - bottom - marginV - compensate + getOffsetY() - boundTop
                    val x = centerX(boundLeft, boundWidth).toInt()
                    val y = centerY(boundTop, boundHeight).toInt()
                    icon.setBounds(
                        x,
                        y,
                        boundWidth + x,
                        boundHeight + y
                    )
                }
            }
            // Drawing comes after the bounds are set, and is skipped for a hidden or null drawable
            // or a null canvas.
            if (!isHidden(drawable) && canvas != null && drawable != null) { drawable.draw(canvas) }
        }
    }

}
