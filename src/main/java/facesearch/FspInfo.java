package facesearch;

/**
 * A meme search request: the query, the request type, which images (index and count) and the
 * session id, and whether the query is on the allow list.
 */
public class FspInfo {
    public String query = "";
    public int reqType;
    public int imgIdx;
    public int imgNum;
    public String sid = "";
    public boolean isWl;

    @Override
    public String toString() {
        return "FspInfo{query=" + query + ", reqType=" + reqType + ", imgIdx=" + imgIdx + ", imgNum=" + imgNum
                + ", sid=" + sid + ", isWl=" + isWl + "}";
    }
}
