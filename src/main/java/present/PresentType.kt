package present

/**
 * Present type numbers (the values of Present.getPresentType()) that the app-encrypt page switches
 * between.
 */
object PresentType {
    /** The password keyboard (PasswordKeyboardPresent). */
    const val PASSWORD_PAGE_INPUT = 16

    /**
     * The password input while an app-encrypt page is in front. No present of the first commit
     * has this number (the registry in InputPanelImpl ends at 53), so it takes the next one.
     */
    const val PASSWORD_INPUT_ENCRYPT = 54
}
