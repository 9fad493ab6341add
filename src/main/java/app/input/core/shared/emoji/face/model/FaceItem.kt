package app.input.core.shared.emoji.face.model

import android.content.Context
import android.graphics.drawable.AnimatedVectorDrawable
import androidx.lifecycle.MutableLiveData
import com.vivo.ai.ime.R

/**
 * One cell of the face keyboard: an emoji, a yan text or a meme, by type. spanSize is the number
 * of grid columns that the cell takes, 0 for a full row; url and isPackage say where a meme's file
 * is downloaded from.
 */
class FaceItem(val type: Int, val content: String, val spanSize: Int) {
    var url: String? = null
    var isPackage: Boolean = false
    val shouldClickAble = MutableLiveData<Boolean>()

    /** The emoji's code points, under the name that the fly animation reads. */
    val emojiCode: String get() = content

    companion object {
        /** Whether the empty-state animation already ran, per keyboard type (emoji, yan, meme). */
        @JvmField
        val animationStarted = BooleanArray(3)

        /** One flag per face keyboard tab, sized when the tabs are set up. */
        @JvmField
        var flashs: Array<Boolean> = emptyArray()

        @JvmField
        var callback: Any? = null

        private var loadingDrawable: AnimatedVectorDrawable? = null

        /** The loading animation shared by the loading and empty cells. */
        @JvmStatic
        fun getLoadingDrawable(context: Context): AnimatedVectorDrawable? {
            if (loadingDrawable == null) {
                loadingDrawable = context.getDrawable(R.drawable.face_loading_spinner) as AnimatedVectorDrawable?
            }
            return loadingDrawable
        }
    }
}
