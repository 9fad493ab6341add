/*
 * Holds one responsive snapshot: device and window mode values, rotation, window size, the
 * display, and a grid layout picked from the window width. updateGridSystem must run after
 * windowMode is set, since a value of 256 can force the small grid.
 */
package responsive;

import android.content.Context;
import android.view.Display;

import com.torviria.core.utils.VRomVersionUtils;

/**
 * 响应式的状态对象，表达当前 Activity/Context 对应的 Display与 Window 的交互情况
 *
 */
public final class ResponsiveInfo {

    /**
     * 当前的 device
     */
    public int deviceMode;

    /**
     * 当前的Rom模式,
     */
    public int romMode;

    /**
     * 当前的 category 模式
     */
    public int category;


    /**
     * windowmode 模式
     */
    public int windowMode ;

    /**
     * 当前的 model
     */
    public int model;

    /**
     * window 的宽度
     */

    public int windowWidth;

    /**
     * 方向
     */
    public int rotation;

    /**
     * window是实时的 window高度
     */
    public int windowHeight;

    /**
     * display 对象
     */
    public Display display;

    /**
     * 栅格相关的评估数据
     */
    public GridSystem gridSystem;
    public final int getDeviceMode() {
        return deviceMode;
    }

    /**
     * Stores the width, then creates the shared GridConfig instance once, under a class lock with
     * a second null check so concurrent callers create only one. Finally it picks the grid tier.
     */
    public final void updateGridSystem(int windowWidth, Context context){
        this.windowWidth = windowWidth;
        if (GridConfig.instance == null) {
            synchronized (GridConfig.class) {
                if (GridConfig.instance == null) {
                    GridConfig.instance = new GridConfig();
                }
            }
        }
        // 非国内风格且处于 freeform 小窗时按小尺寸栅格处理
        boolean freeform = !VRomVersionUtils.isDomesticStyle16(context) && windowMode == 256;
        if (freeform) {
            gridSystem = new GridSystem(windowWidth, 2, 480, 4, 8, GridConfig.SMALL.margin, GridConfig.SMALL.gutter);
        } else if (windowWidth <= GridConfig.dp2px(200.0F)) {
            gridSystem = new GridSystem(windowWidth, 1, 200, 2, 8, 8, 8);
        } else if (windowWidth <= GridConfig.dp2px(480.0F)) {
            gridSystem = new GridSystem(windowWidth, 2, 480, 4, 8, GridConfig.SMALL.margin, GridConfig.SMALL.gutter);
        } else if (windowWidth <= GridConfig.dp2px(920.0F)) {
            gridSystem = new GridSystem(windowWidth, 4, 920, 8, 8, GridConfig.MEDIUM.margin, GridConfig.MEDIUM.gutter);
        } else {
            gridSystem = new GridSystem(windowWidth, 8, 2000, 12, 8, GridConfig.LARGE.margin, GridConfig.LARGE.gutter);
        }
    }

    @Override
    public final String toString() {
        StringBuffer buf = new StringBuffer();

        buf.append("{");
        // Only values above zero are printed, so a windowMode of 0 from calculateByContext is left
        // out.
        if (windowMode > 0) {
            buf.append(" window = ").append(windowMode);
        }
        if (deviceMode > 0) {
            buf.append(", device = ").append(deviceMode);
        }
        if (romMode > 0) {
            buf.append(", rom = ").append(romMode);
        }
        if (category > 0) {
            buf.append(", category = ").append(category);
        }
        if (model > 0) {
            buf.append(", model = ").append(model);
        }
        if (windowWidth > 0) {
            buf.append(", windowWidth = ").append(windowWidth);
        }
        if (gridSystem != null) {
            buf.append(", gridSystem = ").append(gridSystem.toString());
        }
        buf.append('}');

        String out = buf.toString();
        buf.setLength(0);
        return out;
    }

}
