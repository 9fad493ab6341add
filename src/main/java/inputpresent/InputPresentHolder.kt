package inputpresent

import app.handwrite.present.HwBaseInputPresent

/**
 * Holds the handwriting present that takes input now. A handwriting present puts itself here when
 * input starts, and HwKeyEventResponder commits and composes through it.
 */
class InputPresentHolder {
    @JvmField
    var present: HwBaseInputPresent? = null

    object Holder {
        @JvmField
        val instance = InputPresentHolder()
    }
}
