package ime.config

/** Key of a cached keyboard view: the present type whose keyboard it draws. */
data class ConfigKey(val presentType: Int)
