package com.vivo.ai.ime.ui.panel.view.customtoolbar

import app.storage.MmkvStore
import ime.config2.ImeViewManagerApi
import ime.present.PresentManager
import com.vivo.ai.ime.setting.ImeSettings
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The user's order of the custom tool bar: the top bar, the tool box and the bottom bar of the
 * raise mode, each kept as its items' type names in MmkvStore, with a default order to go back to.
 */
object CustomToolBarManager {
    private const val KEY_TOOL_BAR = "custom_tool_bar_list"
    private const val KEY_TOOL_BOX = "custom_tool_box_list"
    private const val KEY_BOTTOM_BAR = "custom_bottom_bar_list"

    private val DEFAULT_TOOL_BAR = listOf(
        ToolItemType.EMOJI, ToolItemType.KEYBOARD_SELECT, ToolItemType.VOICE, ToolItemType.CLIPBOARD,
        ToolItemType.TEXT_EDITOR, ToolItemType.QUICK_PHRASES, ToolItemType.QUICK_TRANSLATE, ToolItemType.SKIN
    )
    private val DEFAULT_BOTTOM_BAR = listOf(ToolItemType.CLIPBOARD, ToolItemType.TEXT_EDITOR, ToolItemType.QUICK_PHRASES)
    private val DEFAULT_TOOL_BOX = ToolItemType.values().filter {
        it.index in ToolItemType.DICT_DOWNLOAD.index..ToolItemType.SETTINGS.index && it != ToolItemType.SPLIT_KEYBOARD_CLOSE
    }

    /** Set (after a restore, say) to read the stored lists again on the next refresh. */
    val needReloadConfig = AtomicBoolean(true)
    val needReloadItems = AtomicBoolean(true)
    val needReloadOrder = AtomicBoolean(true)

    private var toolBar: List<ToolItemType> = DEFAULT_TOOL_BAR
    private var toolBox: List<ToolItemType> = DEFAULT_TOOL_BOX
    private var bottomBar: List<ToolItemType> = DEFAULT_BOTTOM_BAR

    @get:JvmName("instance")
    val instance: CustomToolBarManager
        get() = this

    @JvmStatic
    fun getInstance(): CustomToolBarManager = this

    fun init() = refresh()

    /** Reads the stored lists again when a reload was asked for. */
    fun refresh() {
        val reload = needReloadConfig.getAndSet(false) or needReloadItems.getAndSet(false) or needReloadOrder.getAndSet(false)
        if (!reload) return
        toolBar = read(KEY_TOOL_BAR, DEFAULT_TOOL_BAR)
        toolBox = read(KEY_TOOL_BOX, DEFAULT_TOOL_BOX)
        bottomBar = read(KEY_BOTTOM_BAR, DEFAULT_BOTTOM_BAR)
    }

    private fun read(key: String, default: List<ToolItemType>): List<ToolItemType> {
        val stored = MmkvStore.instance?.getString(key, null) ?: return default
        return stored.split(',').mapNotNull { name -> ToolItemType.values().firstOrNull { it.name == name } }
    }

    private fun write(key: String, types: List<ToolItemType>) {
        MmkvStore.instance?.putString(key, types.joinToString(",") { it.name })
    }

    private fun items(types: List<ToolItemType>): MutableList<CustomToolItem> =
        types.mapTo(ArrayList()) { CustomToolItem(it).apply { icon = defaultIcon() } }

    /** The bar's items between its fixed ones: the tool box first and the hide item last (saved without them). */
    fun getToolBarList(isDefault: Boolean): MutableList<CustomToolItem> {
        refresh()
        return items(listOf(ToolItemType.TOOL_BOX) + (if (isDefault) DEFAULT_TOOL_BAR else toolBar) + ToolItemType.KEYBOARD_HIDE)
    }

    fun getToolBoxList(isDefault: Boolean): MutableList<CustomToolItem> {
        refresh()
        return items(if (isDefault) DEFAULT_TOOL_BOX else toolBox)
    }

    fun getBottomBarList(isDefault: Boolean): MutableList<CustomToolItem> {
        refresh()
        return items(if (isDefault) DEFAULT_BOTTOM_BAR else bottomBar)
    }

    fun loadItems(isDefault: Boolean): MutableList<CustomToolItem> = getToolBarList(isDefault)

    fun getToolbarItems(isDefault: Boolean): MutableList<CustomToolItem> = getToolBarList(isDefault)

    fun getToolboxItems(isDefault: Boolean): MutableList<CustomToolItem> = getToolBoxList(isDefault)

    fun getElevatedItems(isDefault: Boolean): MutableList<CustomToolItem> = getBottomBarList(isDefault)

    /** The stored lists, as they were last saved. */
    fun getLastToolBarList(): MutableList<CustomToolItem> = items(read(KEY_TOOL_BAR, DEFAULT_TOOL_BAR))

    fun getLastToolBoxList(): MutableList<CustomToolItem> = items(read(KEY_TOOL_BOX, DEFAULT_TOOL_BOX))

    fun getLastBottomBarList(): MutableList<CustomToolItem> = items(read(KEY_BOTTOM_BAR, DEFAULT_BOTTOM_BAR))

    /** The tool box items that show: the available ones, without the blank placeholders. */
    fun getVisibleToolBoxList(list: List<CustomToolItem>?): MutableList<CustomToolItem>? =
        list?.filterTo(ArrayList()) { it.type != ToolItemType.SPLIT_EMPTY && it.isAvailable() }

    /** Whether the two lists hold the same item types in the same order; kind names the list (1 top, 2 box, 3 bottom). */
    fun isSameList(list: List<CustomToolItem>, other: List<CustomToolItem>, kind: Int): Boolean =
        list.map { it.type } == other.map { it.type }

    fun saveToolBarList(list: List<CustomToolItem>) {
        toolBar = list.map { it.type }
        write(KEY_TOOL_BAR, toolBar)
    }

    fun saveToolBoxList(list: List<CustomToolItem>) {
        toolBox = list.map { it.type }
        write(KEY_TOOL_BOX, toolBox)
    }

    fun saveBottomBarList(list: List<CustomToolItem>) {
        bottomBar = list.map { it.type }
        write(KEY_BOTTOM_BAR, bottomBar)
    }

    /** Goes back to the default order; saveConfig stores it. */
    fun resetDefault() {
        toolBar = DEFAULT_TOOL_BAR
        toolBox = DEFAULT_TOOL_BOX
        bottomBar = DEFAULT_BOTTOM_BAR
    }

    fun saveConfig() {
        write(KEY_TOOL_BAR, toolBar)
        write(KEY_TOOL_BOX, toolBox)
        write(KEY_BOTTOM_BAR, bottomBar)
    }

    /** The bottom bar shows in the raise mode. */
    fun hasBottomBar(): Boolean = ImeSettings.instance.getBooleanValue("openBottomToolbar")

    fun isLandscapeMode(): Boolean = ImeViewManagerApi.instance.config.isLandscape

    fun isSplitKeyboard(): Boolean = ImeViewManagerApi.instance.config.isSplitLayout

    /** The tool bar is being edited: its editing panel (present type 44) is on top. */
    fun isCustomMode(): Boolean = PresentManager.getInstance().getCurrentPresentType() == 44
}
