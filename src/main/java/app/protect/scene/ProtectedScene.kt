package app.protect.scene

/**
 * Base class for a protected scene.
 */
abstract class ProtectedScene {
    /**
     * Returns true if the scene is active.
     */
    abstract val isActive: Boolean

    /**
     * Returns the name shown in the description of active scenes.
     */
    abstract val name: String

    /**
     * Returns the flags matched against the requested flags; -1 matches all.
     */
    abstract val flags: Int
}
