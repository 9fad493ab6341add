/*
 * Shows toasts through one cached Toast. The first call creates it, and later calls replace its
 * text and duration, so the cached instance keeps the Context it was created with. Every
 * resource-id overload funnels into showToast(Context, int, int), and the CharSequence overloads
 * into show(Context, CharSequence, int). The two handler fields are the same main-looper Handler,
 * built once in the static initializer.
 */
package app.util2;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.vivo.ai.ime.main.MainTaskRunnable;
import com.vivo.vinput.common_base.R;

public final class ToastUtils {
    public static final Handler mainHandler;
    public static Toast toast = null;
    public static String toastText = "";
    public static final Handler main;
    static {
        Looper looper = Looper.getMainLooper();
        mainHandler = new Handler(looper);
        main = mainHandler;
    }

    public static void show(Context context, CharSequence text, int duration) {
        // Creation uses the context passed now; later calls reuse that toast and ignore their own
        // context here.
        if (toast == null) {
            toast = Toast.makeText(context, text, duration);
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }
        toast.show();
    }

    public static void show(int resId, Context context) {
        showToast(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        showToast(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * Passing the application context means a toast created by this call holds no Activity.
     */
    public static void showAppToast(int resId, Context context) {
        showToast(context.getApplicationContext(), resId, Toast.LENGTH_SHORT);
    }

    public static void showToastRes(int resId, Context context) {
        showToast(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToastText(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToastById(Context context, int resId, int duration) {
        showToast(context, resId, duration);
    }

    public static void showToast(Context context, int resId, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context, resId, duration);
        } else {
            toast.setText(resId);
            toast.setDuration(duration);
        }
        // Below Android 11 (R), the toast's view is padded with dimensions read from application
        // resources. From R on, getView can return null for text toasts, so the padding step is
        // skipped there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            int horizontalPadding = context.getApplicationContext().getResources().getDimensionPixelOffset(R.dimen.toast_padding_h);
            int verticalPadding = context.getApplicationContext().getResources().getDimensionPixelOffset(R.dimen.toast_padding_v);
            toast.getView().setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        }
        if (toast != null) {
            toast.show();
        }
    }

    public static void showToastWithDelay(Context context, String text, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context, text, duration);
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            int horizontalPadding = context.getApplicationContext().getResources().getDimensionPixelOffset(R.dimen.toast_padding_h);
            int verticalPadding = context.getApplicationContext().getResources().getDimensionPixelOffset(R.dimen.toast_padding_v);
            toast.getView().setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        }
        if (toast != null) {
            toast.show();
            // After showing, posts a MainTaskRunnable(10) on the main handler, using the same
            // duration argument as the delay in milliseconds.
            mainHandler.postDelayed(new MainTaskRunnable(10), duration);
        }
    }
}
