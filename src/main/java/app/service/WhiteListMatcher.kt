package app.service

import com.vivo.ai.ime.engine.bean.WordInfo

/**
 * Each match and submatch has a Sync form returning a nullable String and an Async form reporting
 * through MatchService.Callback.
 */
interface  WhiteListMatcher {

    companion object{
        const val DEFAULT_CODE = 0
    }

    /**
     * 获取玩法联想通路匹配结果
     * @return
     */
    fun getMatchStatus() : MatchService.MatchStatus

    /**
     * 初始化白名单数据
     */
    fun init()

    /**
     * 反初始化白名单数据
     */
    fun unInit()

    /**
     * 更新白名单
     * @param whiteList
     */
    fun updateWhiteList(whiteList: Set<String>)

    /**
     * 白名单匹配
     * @param wordInfos 词条信息
     * @param inputText 输入文本
     * @param needFuzzy 是否需要模糊匹配
     * @return 完整词条 null为匹配失败
     */
    fun matchWhiteListSync(
        wordInfos: List<WordInfo>,
        inputText: String?,
        needFuzzy:Boolean
    ): String?

    /**
     * 白名单子串匹配
     * @param wordString 完整词条
     * @param inputText 输入文本
     * @return 子串
     */
    fun submatchWhiteListSync(wordString:String,inputText:String?):String?

    /**
     * 白名单匹配（异步）
     * @param wordInfos 词条信息
     * @param inputText 输入文本
     */
    fun matchWhiteListAsync(
        wordInfos: List<WordInfo>,
        inputText: String,
        callback: MatchService.Callback
    )

    /**
     * 白名单子串匹配（异步）
     * @param wordString 完整词条
     * @param inputText 输入文本
     */
    fun submatchWhiteListAsync(
        wordString: String,
        inputText: String,
        callback: MatchService.Callback
    )

    /**
     * 清除匹配状态
     */
    fun clearMatchStatus()
}
