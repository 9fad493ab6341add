package com.vivo.ai.ime.module.api.operation.meme.aibean

/**
 * Reply of the AI meme service, with the field names of its JSON: a code (200 is success), a
 * message and the result of a creation task or of the creation settings query.
 */
class AiMemeInfo(
    var code: Int = 0,
    var msg: String = "",
    var result: Result = Result(),
) {
    override fun toString(): String = "AiMemeInfo(code=$code, msg=$msg, result=$result)"

    class Result(
        var task_id: String = "",
        /** 0 queued, 1 running, 2 done. */
        var status: Int = 0,
        var finished: Boolean = false,
        /** Expected duration in seconds. */
        var task_eta: Float = 0f,
        var images_url: List<String> = emptyList(),
        var subject: String = "",
        var style: String = "",
        var theme: String = "",
        var subject_info: List<ConfigInfo> = emptyList(),
        var style_info: List<ConfigInfo> = emptyList(),
    ) {
        override fun toString(): String =
            "Result(task_id=$task_id, status=$status, finished=$finished, task_eta=$task_eta, images_url=$images_url, " +
                "subject=$subject, style=$style, theme=$theme)"

        /** One subject or style that a creation may pick. */
        class ConfigInfo(
            var subject_name: String = "",
            var subject_key: String = "",
        ) {
            override fun toString(): String = "ConfigInfo($subject_name, $subject_key)"
        }
    }
}
