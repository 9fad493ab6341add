package face

import ime.FaceSearchPresent
import ime.present.Present

/** The emoji panels' presents: this program holds none of them (the emoji views have no present), so each is null. */
object FaceInputHolder {
    @JvmField
    val instance = this

    fun getFaceInputPresent(): Present? = null

    fun getFaceSearchPresent(): FaceSearchPresent? = null

    fun getFaceAICreatePresent(): Present? = null
}
