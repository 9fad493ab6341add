package marker

/** Marks the program's shared utility holders. */
interface UtilMarker
