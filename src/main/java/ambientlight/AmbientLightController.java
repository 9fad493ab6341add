package ambientlight;

import android.os.Handler;
import android.os.Looper;

/** Runs the ambient light's work on the main thread: at once there, posted from elsewhere. */
public class AmbientLightController implements LightController, AmbientHost {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run();
        else handler.post(task);
    }
}
