/*
 * Contract for AI task availability, the gpt and operation environment names, a network release
 * flag, and starting and stopping silent processing.
 */
package app.service

interface AiTaskService {

    companion object{
        const val DEFAULT_CODE = 0
    }

    /**
     * ai任务远程或本地是否可用
     */
    fun aisTaskWorking():Boolean

    /**
     * 当前gpt运行环境，线上或UAT
     */
    fun getGptEnv():String

    /**
     * 当前operation运行环境，线上或UAT
     */
    fun getOperationEnv():String

    /**
     * 获取网络发布属性
     */
    fun getNetworkReleaseProp(): Boolean


    /**
     * 开启静默处理服务
     */
    fun startSilent(needSheet:Boolean)

    /**
     * 停止静默处理服务
     */
    fun stopSilent()
}
