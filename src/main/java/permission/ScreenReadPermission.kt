/*
 * Consent-only entry with no text and no system permissions. isAllowed reflects only the stored
 * "screen_read_granted" flag.
 */
package permission

class ScreenReadPermission  : BasePermission() {


    override val title: String = ""

    override val description: String = ""

    override val permissions: Array<String> = arrayOf()

    override val grantKey: String = "screen_read_granted"

    override fun isAllowed(): Boolean {
        return isGranted()
    }

    override fun hasSystemPermissions(): Boolean {
        return true
    }
}
