package ime.shared.core.base.emoji.face.data

import ime.config2.CandidateSizeHelper
import ime.config2.ImeViewManagerApi

/**
 * Sizes of the online meme pages: as many columns of meme cells as the input's width holds, at
 * least 4 (3 in the special split layout), as in the meme search results.
 */
class OnlineFaceSizeConfig private constructor() {

    val columnCount: Int
        get() {
            val config = ImeViewManagerApi.instance.config
            val cellWidth = CandidateSizeHelper.getScaledSize(85, 65)
            val minimum = if (config.isSpecialSplit) 3 else 4
            return maxOf(minimum, config.inputWidth / cellWidth)
        }

    companion object {
        private val INSTANCE = OnlineFaceSizeConfig()

        @JvmStatic
        fun getInstance(): OnlineFaceSizeConfig = INSTANCE
    }
}
