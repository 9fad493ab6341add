// Stand-in for the maker's GPT kit SDK (not served by any registry): the answer to one task request.
package lib.app.ai.gptkit.task.callback;

import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse;

public interface TaskCallback {
    void onSuccess(TaskResponse taskResponse);

    void onFail(String error, TaskResponse taskResponse);
}
