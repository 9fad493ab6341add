package app.versionbase

/**
 * A version given as its numbers, most significant first (1, 0, 7 is "1.0.7").
 */
open class VersionBase(vararg versionNumbers: Int) {
    val numbers: IntArray = versionNumbers.copyOf()

    override fun toString(): String = numbers.joinToString(".")
}
