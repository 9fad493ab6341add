package ime.core.common.lib.phrase.model;

/**
 * A tab of the quick phrase panel: its id, its shown name and its kind, and whether it is the
 * selected tab.
 */
public class PhraseGroup {
    public String id;
    public String name;
    public int type;
    public boolean selected;

    public PhraseGroup(String id, String name, int type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
