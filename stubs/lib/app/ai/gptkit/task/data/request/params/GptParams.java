// Stand-in for the maker's GPT kit SDK (not served by any registry): model parameters of a task,
// as key and value pairs.
package lib.app.ai.gptkit.task.data.request.params;

import java.util.LinkedHashMap;
import java.util.Map;

public class GptParams {
    public final Map<String, String> values = new LinkedHashMap<>();
}
