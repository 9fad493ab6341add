package ime.stats

/** Whether the toolbar shows its emphasized area, which changes the item that the eighth slot holds. */
class ToolBarAreaConfig {
    var isEmphasizeArea = false

    companion object {
        @JvmField
        val instance = ToolBarAreaConfig()
    }
}
