/*
 * Entry step of skin creation that only obtains a picture and hands it on. On newer releases it
 * opens the system photo picker directly. On older ones it asks PermissionApi for storage access
 * and hands the outcome to AlbumPermissionCallback. Whatever result comes back, the activity
 * finishes itself, and for an accepted pick it starts SkinCreateActivity with the picture's URI
 * and read grants. Permission results are forwarded to PermissionApi so its pending callback runs.
 */
package com.vivo.ai.ime.skin.skincreate

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import app.skin.AlbumPermissionCallback
import app.util2.DeviceUtils
import app.util2.LogUtil2
import com.vivo.ai.ime.skin.R
import permission.PermissionApi
import security.SignatureChecker

class SkinCreatePermissionActivity : AppCompatActivity() {

    val logTag = "SkinCreatePermissionActivity"

    // 图库权限请求的唯一标记
    val requestCodeFirst: Int = 1

    /**
     * Request code for the photo-picker launch in onCreate; onActivityResult accepts this code and
     * requestCodeFirst alike.
     */
    val requestCodeSecond: Int = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        if(!SignatureChecker.isSignatureValid(this)){
            LogUtil2.e(logTag, "Invalid signature")
            finish()
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_skin_create_empty)
        if (DeviceUtils.supportsNavBarContrast()) {
            // Stops the system from drawing a contrast scrim behind the navigation bar.
            window.setNavigationBarContrastEnforced(false)
        }

        if (DeviceUtils.isAtLeastBaklava()) {
            // The photo picker needs no storage permission. When the modern picker is enabled, the
            // intent names its activity explicitly; otherwise the system chooses the handler.
            ActivityCompat.startActivityForResult(
                this,
                Intent(MediaStore.ACTION_PICK_IMAGES).apply {
                    if (DeviceUtils.isModernPickerEnabled()) {
                        component = ComponentName(
                            "com.android.photopicker",
                            "com.android.photopicker.MainActivity"
                        )
                    }
                    type = "image/*"
                },
                requestCodeSecond,
                null
            )
        } else {
            // 权限请求 未授权则进行申请
            PermissionApi.ApiGroup.ApiHolder.instance.requestSDPermission(
                this,
                AlbumPermissionCallback(this)
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionApi.ApiGroup.ApiHolder.instance.onRequestPermissionsResult(
            this,
            requestCode,
            permissions,
            grantResults
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // finish is called first, so every result, cancelled or not, closes this page. A cancelled
        // pick arrives with no data and is only logged.
        finish()
        if(data == null || data.data == null){
            LogUtil2.i(logTag, "data is null , requestCode=$requestCode, resultCode=$resultCode")
            return
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestCodeFirst || requestCode == requestCodeSecond) {
                //进入制作主界面
                val intent = Intent(this, SkinCreateActivity::class.java)
                intent.data = data.data
                // Assigns the flags rather than adding them, giving SkinCreateActivity read access
                // to the picked URI, including a persistable grant.
                intent.flags =
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                startActivity(intent)
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Returning to this empty page, for example after SkinCreateActivity or from the
        // background, closes it instead of showing it.
        finish()
    }

}
