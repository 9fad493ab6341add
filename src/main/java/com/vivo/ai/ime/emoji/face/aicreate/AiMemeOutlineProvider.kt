/*
 * Gives AI meme views a rounded outline, with the shape chosen by type when the view asks for its
 * outline. Types 0 and 1 expect the container to be an AIMemeCreateView or an AIMemeResultView and
 * use a 16dp radius over the whole view. Any other type expects a VCustomRoundRectLayout and takes
 * the radius from that container. A container of the wrong class for the type makes the cast throw
 * ClassCastException.
 */
package com.vivo.ai.ime.emoji.face.aicreate

import android.graphics.Outline
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import com.torviria.core.utils.G2CornerUtil
import com.torviria.widget.dialog.VCustomRoundRectLayout
import app.util2.DisplayUtils

class AiMemeOutlineProvider(
    val container: ViewGroup,
    val type: Int,
) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {

        when (type) {
            0 -> {
                // The 16dp is converted through the container's context, so on a screen density of
                // 3 the radius is 48px.
                val cornerRadius: Float = DisplayUtils.dpToPxFloat((container as AIMemeCreateView).context,
                    16f
                )
                view.let { outline.setRoundRect(0, 0, it.width, view.height, cornerRadius) }
            }
            1 -> {
                val cornerRadius: Float = DisplayUtils.dpToPxFloat((container as AIMemeResultView).context,
                    16f
                )
                view.let { outline.setRoundRect(0, 0, it.width, view.height, cornerRadius) }
            }
            else -> {
                val w: Int = view.width
                val h: Int = view.height
                val l = 0
                val t = 0
                val radius: Float =
                    (container as VCustomRoundRectLayout).a
                // G2CornerUtil is tried first; when it reports false, a plain rounded rect with
                // the same radius over the full view bounds is used.
                val applied =
                    G2CornerUtil.setOutLineG2RoundRect(
                        outline,
                        l,
                        t,
                        w,
                        h,
                        radius,
                        view
                    )
                if (!applied) {
                    outline.setRoundRect(0, 0, view.width, view.height, radius)
                }

            }
        }
    }

}
