package ambientlight;

/** Runs the ambient light's work on the thread that owns the effect. */
public interface LightController {
    void execute(Runnable task);
}
