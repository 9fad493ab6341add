/*
 * Storage permission whose runtime permissions depend on the SDK version read at construction.
 * Title and description come from resources, consent is stored under "sd_permission_granted", and
 * isAllowed comes from the base class.
 */
package permission

import android.Manifest
import android.os.Build
import com.vivo.vinput.common_base.R

class StoragePermission : BasePermission() {

    private val sdkVersion = Build.VERSION.SDK_INT

    init {
        context.getString(if (sdkVersion < Build.VERSION_CODES.TIRAMISU) R.string.permission_sd_name else R.string.permission_photo_and_video)
    }
    override val title = context.getString(R.string.permission_sd_action)
    override val description = context.getString(R.string.permission_sd_description)

    /**
     * Below API 33, both external storage permissions are checked. On 33 and above, only
     * READ_MEDIA_IMAGES is checked, and the same consent key is used either way.
     */
    override val permissions = if (sdkVersion < Build.VERSION_CODES.TIRAMISU) {
        arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    } else {
        arrayOf(
            Manifest.permission.READ_MEDIA_IMAGES
        )
    }
    override val grantKey = "sd_permission_granted"

}
