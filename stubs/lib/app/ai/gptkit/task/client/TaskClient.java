// Stand-in for the maker's GPT kit SDK (not served by any registry): the client that sends task
// requests to the AI agent service.
package lib.app.ai.gptkit.task.client;

import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest;

import lib.app.ai.gptkit.task.callback.TaskCallback;
import lib.app.ai.gptkit.task.callback.TaskListener;

public interface TaskClient {
    void registerListener(TaskRequest request, TaskListener listener);

    void sendRequest(TaskRequest request, TaskCallback callback);
}
