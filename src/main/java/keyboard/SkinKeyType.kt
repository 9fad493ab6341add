package keyboard

/** The skin's key areas; each name is the prefix of the style keys that belong to that area. */
enum class SkinKeyType {
    keyboard,
    keyboard_face,
    keyboard_quick_setting,
    keyboard_select,
    keyboard_voice_main,
    keyboard_voice_temp
}
