package app.service

import app.cloudword.ChatRecommendRequest
import app.cloudword.CloudWordRequest
import java.util.ArrayList
import java.util.Hashtable

interface RecommendWordService {

    companion object{
        const val DEFAULT_CODE = 0
    }


    /**
     * Every reference parameter is nullable, so implementations must accept null words, filters,
     * md5, version strings and messages.
     */
    interface CloudWordCallback:RecommendCallback {
        fun onCloudWords(words: ArrayList<*>?, filterWords: Hashtable<*, *>?, symbol: String?)

        fun onCloudVersion(version: Int, md5: String?, version1: String?)

        fun onError(s: String?)

        /** The request that the engine still waits on could not be sent (code, reason, its input). */
        fun onFailure(code: Int, msg: String?, remainingInput: String?)
    }

    /**
     * 功能描述：请求云端基本词库
     * @param param 请求模型
     * @param cloudWordCallback cloudWordCallback
     */
    fun requestCloudWord(param: CloudWordRequest, cloudWordCallback: CloudWordCallback?)

    fun resetCloudVersion()

    /**
     * Unlike the cloud-word request, requestChatSendRecommendWord takes a non-null callback.
     */
    interface ChatRecommendCallback:RecommendCallback {
        fun onChatWords(id: String?, result: List<*>?)
    }

    /**
     * Empty marker type shared by both callback interfaces.
     */
    interface RecommendCallback {
    }

    /**
     * 功能描述：请求AI猜你想说
     * @param param 请求模型
     * @param chatRecommendCallback chatRecommendCallback
     */
    fun requestChatSendRecommendWord(param: ChatRecommendRequest, chatRecommendCallback: ChatRecommendCallback)
}
