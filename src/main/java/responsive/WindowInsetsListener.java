/*
 * Reads the display cutout, status bar and navigation bar insets each time insets are applied and
 * copies them into reused Rect fields. It then pushes the result into a LoadCompleteTask. The
 * delegate's cutout flag and last cutout edges are updated on every call. refreshLayout runs when
 * a side cutout exists or when its left or right edge has changed since the last call.
 */
package responsive;

import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VStringUtils;

/**
 * 对 WindowInsets Inset的拦截器
 *
 */
public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {

    public final LoadCompleteTask delegate;

    public final Rect cutoutRect;

    public final Rect statusBarRect;

    public final Rect navigationBarRect;

    public WindowInsetsListener(LoadCompleteTask delegate){
        this.delegate = delegate;
        cutoutRect = new Rect();
        statusBarRect = new Rect();
        navigationBarRect = new Rect();
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        // Before API 30 the insets are returned untouched and the delegate is not updated, since
        // WindowInsets.Type is unavailable there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return insets;
        }

        StringBuffer sb = new StringBuffer();
        sb.append("view = "+ VStringUtils.getObjectSimpleName(v)+"-"+VResUtils.getIdResNameByValue(v)+"@"+ v.hashCode()+";");

        // The cutout's safe insets become cutoutRect, or an empty rect when there is no cutout.
        // Only its left and right are checked below, so a cutout that affects only the top or
        // bottom counts as absent.
        DisplayCutout displayCutout = insets.getDisplayCutout();
        if(null == displayCutout){
            cutoutRect.setEmpty();
        }else {
            cutoutRect.set(displayCutout.getSafeInsetLeft(), displayCutout.getSafeInsetTop(), displayCutout.getSafeInsetRight(), displayCutout.getSafeInsetBottom());
        }
        sb.append("cutoutInsetRect"+"  = "+cutoutRect+";");

        Insets statusBarInsets = insets.getInsets(WindowInsets.Type.statusBars());
        statusBarRect.set(statusBarInsets.left, statusBarInsets.top, statusBarInsets.right, statusBarInsets.bottom);
        sb.append("statusBarInsetRect"+"  = "+statusBarRect+";");

        Insets navigationBarInsets = insets.getInsets(WindowInsets.Type.navigationBars());
        navigationBarRect.set(navigationBarInsets.left, navigationBarInsets.top, navigationBarInsets.right, navigationBarInsets.bottom);
        sb.append("navigationBarInsetRect"+"  = "+navigationBarRect+";");

        // 通过cutoutRect判断cutout是否存在
        if(cutoutRect.left==0 && cutoutRect.right ==0){
            // 无刘海
            delegate.cutoutVisible = false;

        }else{
            // 有刘海
            delegate.cutoutVisible = true;
            // The navigation bar's right inset is recorded only when a side cutout is present.
            delegate.navigationBarRight = navigationBarRect.right;
        }

        // 存在刘海或刘海变化的场景
        if(!(cutoutRect.left==0 && cutoutRect.right==0)
                || (delegate.lastCutoutLeft != cutoutRect.left || delegate.lastCutoutRight != cutoutRect.right)){

            // Comparing with the last edges also catches a cutout that has just disappeared, so
            // the layout refreshes once more on the way back to no cutout.
            delegate.refreshLayout();
            // 有待分发的回调且当前无刘海时，分发回调
            if (null != delegate.pendingCallback && !delegate.cutoutVisible) {
                // A pending callback is dispatched only once no side cutout remains. The listener
                // is then notified with code -2 and the delegate's current ResponsiveInfo.
                delegate.dispatchCallback(delegate.pendingCallback);
                delegate.context.getResources().getConfiguration();
                ResponsiveInfo responsiveInfo=delegate.responsiveInfo;
                delegate.responsiveListener.update(-2, responsiveInfo, true);
            }
        }
        // The edges are saved after the comparison, so the next call compares against this one.
        delegate.lastCutoutLeft = cutoutRect.left;
        delegate.lastCutoutRight = cutoutRect.right;

        VLogUtils.d("responsive_6.0.2.5_VGridDelegate", " onApplyWindowInsets: sb = " + sb);
        //注意v.onApplyWindowInsets才是真正分发WindowInsets的方法
        return v.onApplyWindowInsets(insets);
    }
}
