package permission

/** The permissions that the input method asks the user for. */
enum class PermissionType {
    PRIVACY, AGREEMENT, INTERNET, RECORD, LOCATION, SD, CONTACTS, SMS, CLIPBOARD
}
