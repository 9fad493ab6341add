package ime.stats

/** The mechanical skin type last chosen in the mechanical skin settings (0 before any). */
class SkinStyleHolder {
    var skinType = 0

    fun reset() {
        skinType = 0
    }

    companion object {
        @JvmField
        val instance = SkinStyleHolder()

        @JvmStatic
        fun setMechanicalSkinType(type: Int) {
            instance.skinType = type
        }
    }
}
