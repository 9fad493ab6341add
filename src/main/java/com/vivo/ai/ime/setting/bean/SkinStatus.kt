package com.vivo.ai.ime.setting.bean

/**
 * The state of a mechanical keyboard skin in the skin list, and the outcomes of choosing one. The
 * order counts: a selected skin's choice passes on the states at 0, 3 and 7 (not downloaded,
 * downloaded, in use; MechanicalSkinHelper.getStatusBySkin).
 */
enum class SkinStatus {
    UNDOWNLOAD, NONE, DOWNLOADING, DOWNLOADED, DOWN_FAILED, SHOW_WITHOUT_USE, USED_BY_RECOMMEND, USED,
    RESELECT, OPEN_INPUT_METHOD, OPEN_PERMISSION_SETTING_ACTIVITY, LOAD_MORE, ILLOGICAL
}
