package module

/** How a panel was closed: by a click on its close control. */
enum class CloseType {
    BY_CLICK,
}
