package render;

/** Stand-in for the HDR state of a node: apply() takes the config's ratio as the current one. */
public class HdrState {
    public final HdrConfig config = new HdrConfig();
    public float ratio = 1.0f;

    public void apply() {
        ratio = config.hdrRatio;
    }
}
