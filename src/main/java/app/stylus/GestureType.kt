package app.stylus

/** The editing gestures that the stylus recogniser tells apart. */
enum class GestureType {
    CIRCLE,
    EXCHANGE,
    SPLIT,
    DELETE
}
