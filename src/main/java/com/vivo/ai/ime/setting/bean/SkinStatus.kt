package com.vivo.ai.ime.setting.bean

/** The state of a mechanical keyboard skin in the skin list, and the outcomes of choosing one. */
enum class SkinStatus {
    NONE, UNDOWNLOAD, DOWNLOADING, DOWNLOADED, DOWN_FAILED, USED, USED_BY_RECOMMEND, SHOW_WITHOUT_USE,
    RESELECT, OPEN_INPUT_METHOD, OPEN_PERMISSION_SETTING_ACTIVITY, LOAD_MORE, ILLOGICAL
}
