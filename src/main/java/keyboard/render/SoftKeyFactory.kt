/*
 * Builds soft keys. It makes a dual-icon key whose secondary icon and popup drawable depend on the
 * key code, and a multi-render key wired with a pinyin-case renderer and a participle renderer. It
 * also makes plain, labelled or icon keys created from the skin adapter for a soft key id. Each
 * builder fills the SoftKey before wrapping it in its SoftKeyBase type.
 */
package keyboard.render

import android.graphics.drawable.Drawable
import animation.AnimationSource
import assets.AssetLoader
import com.vivo.ai.ime.ui.R
import appcontext.AppContextHolder
import ime.background.BaseSkinStyleAdapter
import ime.config2.ImeViewManagerApi
import ime.present.PresentManager
import keyboard.SoftKey

object SoftKeyFactory {
    fun newDualIconKey(keycode: Int, softkey: SoftKey): DualIconKey {
        //日语键盘个特殊处理
        var typeIcon: Drawable?
        if (keycode == 20 ||
            keycode == 51
        ) {
            typeIcon = AssetLoader.InstanceHolder.INSTANCE.getDrawable(R.drawable.dr_common_key_jp)
        } else if (PresentManager.PresentApiGroup.PresentApiHolder.getPresentApi().isEnKeyboard(keycode)) {
            typeIcon = AssetLoader.InstanceHolder.INSTANCE.getDrawable(R.drawable.dr_common_key_en)
        } else {
            typeIcon = AssetLoader.InstanceHolder.INSTANCE.getDrawable(R.drawable.dr_common_key_zh)
        }

        softkey.secondaryIcon = typeIcon
        // The variable is reused here: the language drawable goes to the popup, not to the
        // secondary icon.
        typeIcon = AssetLoader.InstanceHolder.INSTANCE.getDrawable(R.drawable.dr_common_language)
        softkey.popupDrawable = typeIcon
        //横屏时禁用该按键
        val imeViewManager = ImeViewManagerApi.getInstance()
        val config = imeViewManager.config
        // Both branches write enabled, so a SoftKey passed in again outside landscape is enabled
        // again.
        if (keycode == 16 && config.isLandscape) {
            softkey.enabled = false
        } else {
            softkey.enabled = true
        }
        return DualIconKey(keycode, softkey)
    }

    fun createMultiRenderKey(
        softkey: SoftKey,
        keyCode: Int,
        renderedPinyinKey: PinyinCaseRender,
        renderedParticipleKey: SoftKeyBase
    ): MultiRenderKey {
        val multiRenderKey = MultiRenderKey(keyCode, softkey)
        // Each call installs a fresh HashMap holding both renderers under fixed keys. The
        // pinyin-case renderer starts as the active renderer.
        multiRenderKey!!.renders = java.util.HashMap()
        multiRenderKey!!.useMultiRender = true
        multiRenderKey!!.renders.put(
            "PINYINCASE_RENDER",
            renderedPinyinKey
        )
        multiRenderKey!!.renders.put("PARTICIPLE_RENDER", renderedParticipleKey)

        multiRenderKey!!.renderer =
            multiRenderKey!!.renders.get("PINYINCASE_RENDER") as SoftKeyHost
        return multiRenderKey
    }

    /**
     * 创建没有图标的普通按键
     */
    fun createBasicKey(softKeyId: Int, keyCode: Int): SoftKeyBase {
        // BaseSkinStyleAdapter.instance and AppContextHolder.instance must both be set. If either
        // is null, the !! throws a NullPointerException.
        val softKey = BaseSkinStyleAdapter.instance!!.createForContext(AppContextHolder.instance!!)
            .createSoftKey(softKeyId)
        return SoftKeyBase(keyCode, softKey)
    }

    /**
     * 创建带标签的普通按键
     */
    fun createLabeledKey(softKeyId: Int, keyCode: Int, label: String): SoftKeyBase {
        val softKey = BaseSkinStyleAdapter.instance!!.createForContext(AppContextHolder.instance!!)
            .createSoftKey(softKeyId)
        softKey.setLabel(label)
        return SoftKeyBase(keyCode, softKey)
    }

    /**
     * 创建带图标的普通按键
     */
    fun createIconKey(
        softKeyId: Int,
        iconDrawable: Drawable?,
        pressedDrawable: Drawable?,
        disabledDrawable: Drawable?,
        keyCode: Int
    ): SoftKeyBase {
        val softKey = BaseSkinStyleAdapter.instance!!.createForContext(AppContextHolder.instance!!)
            .createSoftKey(softKeyId)
        // Null drawables are stored as given; no default icons are filled in here.
        softKey.icon = iconDrawable
        softKey.pressedIcon = pressedDrawable
        softKey.disabledIcon = disabledDrawable
        return SoftKeyBase(keyCode, softKey)
    }
}
