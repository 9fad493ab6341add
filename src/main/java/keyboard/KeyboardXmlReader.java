package keyboard;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.view.KeyEvent;

import ime.background.XmlTagFilter;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

/**
 * Reads a keyboard layout (the R.xml keyboards that the presents name) into a SoftKeyboardModel:
 * <pre>
 * &lt;keyboard&gt;
 *     &lt;row [layout_mode="..."]&gt;
 *         &lt;key code="29" label="a" [commit="a"] [width="10%"] [repeatable="true"] [style="KEY_py26_zimu"]/&gt;
 *     &lt;/row&gt;
 * &lt;/keyboard&gt;
 * </pre>
 * Rows share the height evenly; a key without a width shares what its row leaves. A row with a
 * layout_mode is read only when the present's extras filter accepts it. Bounds are fractions of
 * the keyboard (0 to 1); the view scales them to its size. A key's style names the skin component
 * that it is drawn with.
 */
public final class KeyboardXmlReader {

    private KeyboardXmlReader() {
    }

    public static SoftKeyboardModel read(Resources resources, int xmlId, XmlTagFilter extras) throws Exception {
        ArrayList<ArrayList<SoftKey>> rows = new ArrayList<>();
        ArrayList<ArrayList<Float>> widths = new ArrayList<>();
        XmlResourceParser parser = resources.getXml(xmlId);
        try {
            boolean skipRow = false;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("row".equals(parser.getName())) {
                    boolean hasMode = parser.getAttributeValue(null, "layout_mode") != null;
                    skipRow = hasMode && extras != null && !extras.accept(parser);
                    if (!skipRow) {
                        rows.add(new ArrayList<SoftKey>());
                        widths.add(new ArrayList<Float>());
                    }
                } else if ("key".equals(parser.getName()) && !skipRow && !rows.isEmpty()) {
                    SoftKey key = new SoftKey(parser.getAttributeIntValue(null, "code", KeyEvent.KEYCODE_UNKNOWN));
                    key.mLabel = parser.getAttributeValue(null, "label");
                    key.commitText = parser.getAttributeValue(null, "commit");
                    // The characters a long press offers besides the key's own: none in these layouts.
                    key.mSecondaryLabel = "";
                    key.mRepeatable = parser.getAttributeBooleanValue(null, "repeatable", false);
                    key.mStyleId = parser.getAttributeValue(null, "style");
                    key.mEnable = true;
                    String width = parser.getAttributeValue(null, "width");
                    rows.get(rows.size() - 1).add(key);
                    widths.get(widths.size() - 1).add(width == null ? -1f : Float.parseFloat(width.replace("%", "")) / 100f);
                }
            }
        } finally {
            parser.close();
        }
        SoftKeyboardModel model = new SoftKeyboardModel();
        for (int r = 0; r < rows.size(); r++) {
            float top = (float) r / rows.size();
            float bottom = (float) (r + 1) / rows.size();
            model.addRow(top);
            float given = 0f;
            int free = 0;
            for (float w : widths.get(r)) {
                if (w < 0) free++; else given += w;
            }
            float share = free == 0 ? 0f : Math.max(0f, 1f - given) / free;
            float left = 0f;
            for (int k = 0; k < rows.get(r).size(); k++) {
                float w = widths.get(r).get(k);
                float right = left + (w < 0 ? share : w);
                SoftKey key = rows.get(r).get(k);
                key.bounds.set(left, top, right, bottom);
                model.addKeyToRow(key);
                left = right;
            }
        }
        return model;
    }
}
