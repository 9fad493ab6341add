/*
 * Click handler that packs the current crop of the skin image into a DataBean and starts
 * SkinCreateFinalActivity with it and the image URI as extras.
 */
package app.skin;

import android.content.Intent;
import android.view.View;

import com.vivo.ai.ime.skin.skincreate.SkinCreateActivity;
import com.vivo.ai.ime.skin.skincreate.SkinCreateFinalActivity;
import com.vivo.ai.ime.skin.skincreate.customeview.DataBean;
import com.vivo.ai.ime.skin.skincreate.customeview.ImageTouchView;

/**
 * 皮肤背景裁剪完成点击监听器（OnClickListener）
 *
 * <p>创建 DataBean 携带裁剪参数，
 * 跳转至 {@link com.vivo.ai.ime.skin.skincreate.SkinCreateFinalActivity}。</p>
 */
public final class SkinFinishClickListener implements View.OnClickListener {
    public final SkinCreateActivity activity;

    public SkinFinishClickListener(SkinCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SkinCreateActivity self = activity;
        // Crop values exist only on ImageTouchView, so any other image view makes the click do
        // nothing.
        if (!(self.imageView instanceof ImageTouchView)) return;

        DataBean dataBean = new DataBean();
        dataBean.path = self.imageData;
        ImageTouchView touchView = (ImageTouchView) self.imageView;
        // When the view is not marked adjusted, applyAdjustment runs first, so the offsets read
        // below are taken after it.
        if (!touchView.adjusted) touchView.applyAdjustment();

        ImageTouchView touchView2 = (ImageTouchView) self.imageView;
        // The four offsets are distances between the frame edges and the image target rectangle,
        // as set in UiTask kind 0.
        dataBean.cropLeft = touchView2.leftOffset;
        dataBean.cropTop = touchView2.topOffset;
        dataBean.cropRight = touchView2.rightOffset;
        dataBean.cropBottom = touchView2.bottomOffset;
        // The frame size goes along so the next screen knows the crop area dimensions.
        dataBean.width = self.frameView.getFrameWidth();
        dataBean.height = self.frameView.getFrameHeight();

        Intent i = new Intent(self, SkinCreateFinalActivity.class);
        i.putExtra("dataBean", dataBean);
        i.putExtra("URI_KEY", self.imageUri);
        self.startActivity(i);
    }
}
