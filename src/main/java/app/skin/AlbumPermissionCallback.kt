/*
 * Acts on the result of a permission request during skin creation: when storage permission is held
 * it opens the system image picker, otherwise it closes the activity.
 */
package app.skin

import android.content.Intent
import android.provider.MediaStore
import app.util2.LogUtil2
import com.vivo.ai.ime.skin.skincreate.SkinCreatePermissionActivity
import permission.PermissionApi

class AlbumPermissionCallback(private val activity: SkinCreatePermissionActivity) : PermissionApi.PermissionCallback {

    override fun onNext() {
        if (PermissionApi.instance.hasSDPermission()) {
            LogUtil2.d(activity.logTag, "openAlbum")
            val intent = Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            intent.type = "image/*"
            // The picked image returns to the activity's result callback tagged with
            // requestCodeFirst.
            activity.startActivityForResult(intent, activity.requestCodeFirst)
        } else {
            activity.finish()
        }
    }
}
