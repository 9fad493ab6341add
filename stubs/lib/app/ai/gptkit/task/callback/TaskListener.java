// Stand-in for the maker's GPT kit SDK (not served by any registry): receives every response to a
// registered request.
package lib.app.ai.gptkit.task.callback;

import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse;

public interface TaskListener {
    void onReceive(TaskResponse taskResponse);
}
