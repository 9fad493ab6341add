package config

/**
 * A feature's switch as the device reports it: whether it is turned on, and whether it is held
 * off regardless of the switch.
 */
interface FeatureState {

    fun isEnabled(): Boolean

    fun isBlocked(): Boolean
}
