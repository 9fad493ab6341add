package input.core.app.module.check

/** Whether the meme service's cached reply can be used: present and not blank. */
object FaceResourceChecker {
    @JvmStatic
    fun check(data: String?): Boolean = !data.isNullOrBlank()
}
