package ime.config2

import ime.config.ImeConfig

/**
 * 配置监听者
 */
interface ConfigObserver {
    /**
     * 获取监听者的标识key
     * @return 监听者的key
     */
    fun getKey(): String

    /**
     * 收到配置变化的通知
     * @param config 配置信息
     */
    fun onConfigChanged(config: ImeConfig)
}
