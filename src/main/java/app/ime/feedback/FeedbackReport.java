/*
 * Holds one user feedback record in public fields and turns it into a single comma-separated line
 * of name:value pairs, with any extra entries appended at the end.
 */
package app.ime.feedback;

import androidx.annotation.NonNull;

import java.util.TreeMap;

public final class FeedbackReport {
    public String expose;
    public String exposeSource;
    public TreeMap<Integer, String> extraData;
    public int level;
    public String reason;
    public String subtype;
    public int trouble;

    @Override
    @NonNull
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("subtype:" + this.subtype);
        sb.append(",level:" + this.level);
        sb.append(",trouble:" + this.trouble);
        sb.append(",reason:" + this.reason);
        sb.append(",expose:" + this.expose);
        sb.append(",expsrc:" + this.exposeSource);
        TreeMap<Integer, String> treeMap = this.extraData;
        // extraData must be non-null here or size() throws. TreeMap iterates in ascending key
        // order, and the entries get no separator between them: {1=a, 2=b} prints as
        // ",extraData{1=a2=b}".
        if (treeMap.size() > 0) {
            sb.append(",extraData{");
            for (Integer num : treeMap.keySet()) {
                sb.append(num + "=" + treeMap.get(num));
            }
            sb.append("}");
        }
        return sb.toString();
    }
}
