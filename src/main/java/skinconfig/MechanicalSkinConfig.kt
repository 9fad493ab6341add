package skinconfig

/** A mechanical skin's vibration settings: the vibrator type and the strength (scale) used. */
data class MechanicalSkinConfig(var vibratorType: Int = 0, var vibratorScale: Int = 0) {

    companion object {
        @JvmStatic
        fun copyOf(config: MechanicalSkinConfig): MechanicalSkinConfig = config.copy()
    }
}
