package candidate

/** The keyboard that the candidate bar serves: the soft keyboard or an external (hardware) one. */
enum class KeyboardType {
    NORMAL,
    EXTERNAL
}
