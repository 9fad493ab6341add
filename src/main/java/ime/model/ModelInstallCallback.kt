/*
 * Receives install progress as a percentage while model files are installed.
 */
package ime.model

/**
 * 模型安装回调接口
 */
interface ModelInstallCallback {

    fun onProgress(percent: Int)
}
