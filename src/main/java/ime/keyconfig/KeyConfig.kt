package ime.keyconfig

import expression.ExpressionHolder

/**
 * What the keys of the current keyboard offer: whether the shuangpin scheme in use types with a
 * semicolon key, as the running engine reports it (no engine, no semicolon key).
 */
object KeyConfig {
    @JvmStatic
    fun getInstance(): KeyConfig = this

    fun semicolonKeySupport(): Boolean =
        ExpressionHolder.getInstance().state?.shuangpinSemicolonLegalState() == true
}
