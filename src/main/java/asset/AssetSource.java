package asset;

/** An asset to read: the context whose assets hold it, and its path among them. */
public final class AssetSource {
    public final Object context;
    public final Object path;

    public AssetSource(Object context, Object path) {
        this.context = context;
        this.path = path;
    }
}
