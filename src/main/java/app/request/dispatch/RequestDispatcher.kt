/*
 * Submits lexicon requests to the shared task executor and holds process-wide instances that
 * callers reach through this object. These are a summary fetcher and dictionary processors wrapped
 * in Lazy holders from LazyFactory.
 */
package app.request.dispatch

import app.dict.BlackListDictProcessor
import app.dict.CellDictProcessor
import app.dict.ConfigProcessor
import app.dict.FeatureDictProcessor
import app.dict.FileDictProcessor
import app.dict.ZipDictProcessor
import executor.TaskExecutor
import app.lazy.Lazy
import app.lazy.LazyFactory
import request.RequestType
import ime.summary.SummaryFetcher
import lexicon.task.LexiconTask

/**
 * 请求触发入口
 *
 * 持有各字典处理器的延迟实例，并将请求封装为异步任务提交至执行器。
 */
object RequestDispatcher {

    @JvmField
    val helper: SummaryFetcher = SummaryFetcher()

    // --- 各字典处理器的延迟实例 ---
    @JvmField
    val fileDictProcessor: Lazy<FileDictProcessor> = LazyFactory.create { FileDictProcessor() }
    @JvmField
    val featureDictProcessor: Lazy<FeatureDictProcessor> = LazyFactory.create { FeatureDictProcessor() }
    @JvmField
    val blackListDictProcessor: Lazy<BlackListDictProcessor> = LazyFactory.create { BlackListDictProcessor() }
    /**
     * Unlike the other processors, this one is given null as its constructor argument.
     */
    @JvmField
    val cellDictProcessor: Lazy<CellDictProcessor> = LazyFactory.create { CellDictProcessor(null) }
    @JvmField
    val zipDictProcessor: Lazy<ZipDictProcessor> = LazyFactory.create { ZipDictProcessor() }
    @JvmField
    val configProcessor: Lazy<ConfigProcessor> = LazyFactory.create { ConfigProcessor() }

    /**
     * 触发请求
     *
     * 将请求封装为异步任务，以 "RequestTrigger" 为标签提交至执行器。
     *
     * @param requestType 请求类型
     */
    @JvmStatic
    fun triggerRequest(requestType: RequestType) {
        // Each call builds a new LexiconTask, so repeated triggers of the same type are submitted
        // separately and are not merged here.
        TaskExecutor.ExecutorHolder.instance.execute(LexiconTask(2, requestType), "RequestTrigger")
    }
}
