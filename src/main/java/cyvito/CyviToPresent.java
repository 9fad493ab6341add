package cyvito;

import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.ai.ime.ui.R;

import ime.config.ImeConfig;
import ime.config.PresentContext;
import ime.config2.ImeViewManagerApi;
import ime.present.Present;

/**
 * The touch pad (type 31, the tool bar's text editor): a pad in the keyboard's place. A drag on it
 * moves a cursor from the editor's caret by the drag's distance; the cursor process of
 * CyviToProcessManager hit-tests the editor there and selects up to that place while the finger
 * moves, and puts the caret there when it lifts.
 */
public class CyviToPresent extends Present {
    private TextView padView;
    private float downX;
    private float downY;
    private float cursorX;
    private float cursorY;

    @Override
    public int getPresentType() {
        return 31;
    }

    @Override
    public PresentContext getPContext(ImeConfig config) {
        PresentContext context = super.getPContext(config);
        context.setShowCandidateBar(false);
        return context;
    }

    @Override
    public void onCreate() {
        padView = new TextView(getContext());
        padView.setText(R.string.cyvito_text_edit);
        padView.setGravity(Gravity.CENTER);
        padView.setTextColor(Color.DKGRAY);
        padView.setBackgroundColor(Color.LTGRAY);
        padView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ImeViewManagerApi.Companion.getInstance().getConfig().getInputHeight()));
        padView.setOnTouchListener(this::onPadTouch);
    }

    @Override
    public void onDestroy() {
        padView = null;
    }

    @Override
    public void onStartInput() {
        setContentView(padView);
    }

    private boolean onPadTouch(View view, MotionEvent event) {
        CyviToProcess process = CyviToProcessManager.getInstance().getProcess();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The cursor starts at the caret: the middle of its insertion marker on the screen.
                process.updateSelectionFromAnchor();
                process.updateAnchor();
                cursorX = process.anchorPoints[0];
                cursorY = (process.anchorPoints[1] + process.anchorPoints[3]) / 2;
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                process.updateOffset(cursorX + event.getRawX() - downX, cursorY + event.getRawY() - downY);
                break;
            case MotionEvent.ACTION_UP:
                process.updateOffset(cursorX + event.getRawX() - downX, cursorY + event.getRawY() - downY);
                process.onCursorChanged();
                process.applySelection();
                break;
            default:
                break;
        }
        return true;
    }
}
