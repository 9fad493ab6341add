package render;

/** Stand-in for the light-effect library's HDR settings of a node: the brightness ratio. */
public class HdrConfig {
    public boolean enabled;
    public float hdrRatio = 1.0f;
}
