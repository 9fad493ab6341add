package facekeyboard

import android.os.Bundle
import app.util2.ViewUtils
import com.vivo.ai.ime.emoji.face.view.FaceKeyboardContainer
import ime.config.ImeConfig
import ime.config.PresentContext
import ime.config2.ImeViewManagerApi

/**
 * The emoji panel (type 9) that the toolbar's emoji item opens: its view is the
 * FaceKeyboardContainer (the keyboard types on top, a pager of groups with their tabs below, delete,
 * search and AI create), as tall as the keyboard's input area; the panel's title bar shows,
 * carrying the container's top view.
 */
class FaceKeyboardPanel : FaceKeyboardPresent() {
    private var container: FaceKeyboardContainer? = null

    override fun getPresentType(): Int = 9

    override fun getPContext(config: ImeConfig): PresentContext =
        super.getPContext(config).apply { showTitlebar = true }

    override fun onCreate() {
        container = FaceKeyboardContainer(context, margins)
    }

    override fun onStartInput() {
        setContentView(container)
    }

    override fun onShow(onKeyboardSwitch: Boolean, state: Bundle) {
        super.onShow(onKeyboardSwitch, state)
        ViewUtils.setHeight(container, ImeViewManagerApi.getInstance().config.inputHeight)
        container?.setupPanelTitlebar()
    }

    override fun onDestroy() {
        container = null
    }
}
