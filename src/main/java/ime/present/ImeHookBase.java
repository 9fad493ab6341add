package ime.present;

import android.inputmethodservice.InputMethodService;

/**
 * A part of the input method service that follows its life cycle: the service calls each hook at
 * the matching moment. Every hook does nothing until a subclass overrides it.
 */
public abstract class ImeHookBase {
    public void onCreate(InputMethodService imeService) {
    }

    public void onInit(InputMethodService imeService) {
    }

    public void onCreateInputView(InputMethodService service) {
    }

    public void onStartInput(InputMethodService service) {
    }

    public void onStartInputView(InputMethodService service) {
    }

    public void onStartInputView(InputMethodService service, boolean restarting) {
    }

    public void onShowInputView(InputMethodService service, boolean restarting) {
    }

    public void onUpdateSelection(InputMethodService service, int newSelStart, int newSelEnd, boolean fromUser) {
    }

    public void onWindowShown() {
    }

    public void onWindowHidden(InputMethodService service) {
    }

    public void onWindowTouch(InputMethodService imeService, int event, int action, boolean hasEdit) {
    }

    public void onFinishInput(InputMethodService service) {
    }

    public void onFinishInputView(InputMethodService service, boolean finishingInput) {
    }

    public void onTrimMemory(InputMethodService imeService, int level) {
    }

    public void refreshTopBar() {
    }
}
