package app.service

import translate.callback.TranslateCallback

/**
 * 翻译服务接口
 *
 */
interface TranslateService {

    companion object{
        const val DEFAULT_CODE = 0
    }

    /**
     * 请求翻译模块
     * @param text
     * @param lang 语言
     * @param callback 回调
     */
    fun requestTranslateModel(text: String, lang: String, callback: TranslateCallback)
}
