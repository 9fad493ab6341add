// Stand-in for android-gif-drawable's GifImageView: an ImageView that shows a GIF drawable.
package pl.droidsonroids.gif;

import android.content.Context;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }
}
