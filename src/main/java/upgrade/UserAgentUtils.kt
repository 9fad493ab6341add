package upgrade

/** The HTTP user agent of this runtime, which upgrade requests report when no model name is known. */
object UserAgentUtils {
    @JvmStatic
    fun getUserAgent(): String = System.getProperty("http.agent") ?: ""
}
