package request

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.LruCache
import com.airbnb.lottie.ImageAssetDelegate
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.AnimationItemAttribute
import assets.AssetLoader
import java.io.ByteArrayInputStream
import java.io.File

/**
 * Reads the Lottie animation that a skin attribute names, from the skin's assets or from its
 * folder, and the images beside it (its "images" folder).
 */
object LottieSource {
    fun read(context: Context, attribute: AnimationItemAttribute): LottieComposition? {
        val path = attribute.path
        if (TextUtils.isEmpty(path) || SkinManager.getInstance().loadCurrentThemeInfo() == null) {
            return null
        }
        val data = if (SkinManager.getInstance().isAssertSkin()) {
            AssetLoader.instance.readAssetBytes(context, path)
        } else {
            AssetLoader.instance.readSdcardBytes(context, path)
        } ?: return null
        return LottieCompositionFactory.fromJsonInputStreamSync(ByteArrayInputStream(data), attribute.mStyleId).value
    }

    /** The images of the animation, decoded once and kept in the cache under their file names. */
    fun images(context: Context, attribute: AnimationItemAttribute, cache: LruCache<String, Bitmap>?): ImageAssetDelegate =
        ImageAssetDelegate { asset ->
            cache?.get(asset.fileName) ?: run {
                val imagePath = File(File(attribute.path ?: "").parent, "images/" + asset.fileName).path
                val bytes = if (SkinManager.getInstance().isAssertSkin()) {
                    AssetLoader.instance.readAssetBytes(context, imagePath)
                } else {
                    AssetLoader.instance.readSdcardBytes(context, imagePath)
                }
                bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }?.also { cache?.put(asset.fileName, it) }
            }
        }
}
