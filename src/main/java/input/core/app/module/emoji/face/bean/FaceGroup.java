package input.core.app.module.emoji.face.bean;

import java.util.ArrayList;
import java.util.List;

import app.input.core.shared.emoji.face.model.FaceItem;

/** One bottom tab of the face keyboard: its name and the faces on its page. */
public class FaceGroup {
    private final String name;
    private ArrayList<FaceItem> faceList = new ArrayList<>();

    public FaceGroup(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<FaceItem> getFaceList() {
        return faceList;
    }

    public void setFaceList(List<FaceItem> list) {
        faceList = new ArrayList<>(list);
    }
}
