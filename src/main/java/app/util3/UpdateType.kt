package app.util3

/** How a dictionary load changes the engine's dictionary; the ordinal is the fullAmount value sent. */
enum class UpdateType {
    /** The files add to the dictionary. */
    INCREMENT,

    /** The files replace the dictionary. */
    FULL_AMOUNT
}
