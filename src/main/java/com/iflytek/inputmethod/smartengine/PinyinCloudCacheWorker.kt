/*
 * Implements XFPyJniChangeThreadWork by moving each native callback off the calling thread. Every
 * method wraps one native call in a Runnable and hands it to the IThreadPoolDelegate when one is
 * set, or to EngineRequest.submit otherwise. Cloud-cache operations run serially in a group named
 * "localEnginePyCloudCache-" plus the type, so work of the same type keeps its order. execute and
 * executeSerial run nativeExecute and can post nativeFinishExecute back to the thread that built
 * this object. That thread must have a Looper. The delegate can be replaced at any time, and each
 * call reads it once.
 */
package com.iflytek.inputmethod.smartengine

import android.os.Handler
import android.os.Looper
import com.iflytek.inputmethod.service.smart.engine.XFPyJniChangeThreadWork
import com.iflytek.inputmethod.service.smart.engine.XFPyJniChangeThreadWorkCallback
import com.iflytek.inputmethod.service.smart.engine.XFPyinCloudCacheLogicChangeThreadCallback
import com.iflytek.inputmethod.smart.api.delegate.IThreadPoolDelegate

/**
 * PY接口 改变线程调用实现
 */
class PinyinCloudCacheWorker : XFPyJniChangeThreadWork {
    /**
     * Bound to the constructing thread's looper; nativeFinishExecute is posted here.
     */
    private val handler: Handler
    /**
     * While this is null, every task falls back to EngineRequest.submit.
     */
    private var threadPoolDelegate: IThreadPoolDelegate? = null

    init {
        // Throws NullPointerException when the constructing thread has no Looper.
        val looper = Looper.myLooper()!!
        handler = Handler(looper)
    }

    /**
     * 更新用户缓存
     */
    override fun appendNewCacheData(type: Int, key: Int) {
        // Read once into a local, so the null check and the dispatch use the same delegate even if
        // setThreadPoolDelegate runs in between.
        val delegate = threadPoolDelegate
        if (delegate != null) {
            // type only picks the serial group, for example type 2 gives
            // "localEnginePyCloudCache-2", and key goes to the native call.
            delegate.executeSerial(Runnable {
                XFPyinCloudCacheLogicChangeThreadCallback.nativeAppendNewCacheData(key)
            }, "localEnginePyCloudCache-$type")
        } else {
            // The fallback keeps the same group name, so ordering per type stays the same on both
            // paths.
            EngineRequest.submit(Runnable {
                XFPyinCloudCacheLogicChangeThreadCallback.nativeAppendNewCacheData(key)
            }, "localEnginePyCloudCache-$type")
        }
    }

    /**
     * 云端缓存选中时更新缓存时间
     */
    override fun changeFileCacheItemTimeBySelect(type: Int, key: Int) {
        // Uses the same per-type group as appendNewCacheData, so a select update queues behind
        // earlier cache work of that type.
        val delegate = threadPoolDelegate
        if (delegate != null) {
            delegate.executeSerial(Runnable {
                XFPyinCloudCacheLogicChangeThreadCallback.nativeChangeFileCacheItemTimeBySelect(key)
            }, "localEnginePyCloudCache-$type")
        } else {
            EngineRequest.submit(Runnable {
                XFPyinCloudCacheLogicChangeThreadCallback.nativeChangeFileCacheItemTimeBySelect(key)
            }, "localEnginePyCloudCache-$type")
        }
    }

    /**
     * 清理IO逻辑
     */
    override fun clearIOLogic(type: Int, key: Int) {
        // Runs in the same per-type serial queue as the other cache methods.
        val delegate = threadPoolDelegate
        if (delegate != null) {
            delegate.executeSerial(Runnable {
                XFPyinCloudCacheLogicChangeThreadCallback.nativeClearIOLogic(key)
            }, "localEnginePyCloudCache-$type")
        } else {
            EngineRequest.submit(Runnable {
                XFPyinCloudCacheLogicChangeThreadCallback.nativeClearIOLogic(key)
            }, "localEnginePyCloudCache-$type")
        }
    }

    /**
     * 删除指定缓存数据
     */
    override fun eraseCacheData(type: Int, key: Int) {
        // An erase queued after a load of the same type runs after that load.
        val delegate = threadPoolDelegate
        if (delegate != null) {
            delegate.executeSerial(Runnable {
                XFPyinCloudCacheLogicChangeThreadCallback.nativeEraseCacheData(key)
            }, "localEnginePyCloudCache-$type")
        } else {
            EngineRequest.submit(Runnable {
                XFPyinCloudCacheLogicChangeThreadCallback.nativeEraseCacheData(key)
            }, "localEnginePyCloudCache-$type")
        }
    }

    /**
     * 线程池执行任务
     */
    override fun execute(taskId: Int, callFinishOnEngineThread: Boolean) {
        val delegate = threadPoolDelegate
        if (delegate != null) {
            // With a delegate, this path is not serial: it passes no group, unlike executeSerial.
            delegate.execute(Runnable {
                XFPyJniChangeThreadWorkCallback.nativeExecute(taskId, callFinishOnEngineThread)
                // When the flag is true, nativeFinishExecute runs on the handler thread only after
                // nativeExecute returns on the worker. When it is false, only nativeExecute runs.
                if (callFinishOnEngineThread) {
                    handler.post { XFPyJniChangeThreadWorkCallback.nativeFinishExecute(taskId) }
                }
            })
        } else {
            EngineRequest.submit(Runnable {
                XFPyJniChangeThreadWorkCallback.nativeExecute(taskId, callFinishOnEngineThread)
                if (callFinishOnEngineThread) {
                    handler.post { XFPyJniChangeThreadWorkCallback.nativeFinishExecute(taskId) }
                }
            })
        }
    }

    /**
     * 串行执行任务
     * 分组名为空时使用默认分组
     */
    override fun executeSerial(taskId: Int, group: String, callFinishOnEngineThread: Boolean) {
        // Example: "" becomes "jniSerialThreadGroup", while "abc" stays "abc".
        val clientHandle = if (group.isEmpty())
            "jniSerialThreadGroup"
        else
            group

        val delegate = threadPoolDelegate
        if (delegate != null) {
            delegate.executeSerial(Runnable {
                XFPyJniChangeThreadWorkCallback.nativeExecute(taskId, callFinishOnEngineThread)
                if (callFinishOnEngineThread) {
                    handler.post { XFPyJniChangeThreadWorkCallback.nativeFinishExecute(taskId) }
                }
            }, clientHandle)
        } else {
            // The fallback uses the same group name as the delegate path.
            EngineRequest.submit(Runnable {
                XFPyJniChangeThreadWorkCallback.nativeExecute(taskId, callFinishOnEngineThread)
                if (callFinishOnEngineThread) {
                    handler.post { XFPyJniChangeThreadWorkCallback.nativeFinishExecute(taskId) }
                }
            }, clientHandle)
        }
    }

    /**
     * 过滤云端缓存
     */
    override fun filterCloudCacheInRunable(type: Int, key: Int) {
        // Filtering shares the per-type serial queue with the other cache operations.
        val delegate = threadPoolDelegate
        if (delegate != null) {
            delegate.executeSerial(Runnable {
                XFPyinCloudCacheLogicChangeThreadCallback.nativeFilterCloudCacheInRunable(key)
            }, "localEnginePyCloudCache-$type")
        } else {
            EngineRequest.submit(Runnable {
                XFPyinCloudCacheLogicChangeThreadCallback.nativeFilterCloudCacheInRunable(key)
            }, "localEnginePyCloudCache-$type")
        }
    }

    /**
     * 加载指定云端缓存
     */
    override fun loadPinyinCloudCache(type: Int, key: Int) {
        // Loading for a type waits for cache tasks already queued under that type.
        val delegate = threadPoolDelegate
        if (delegate != null) {
            delegate.executeSerial(Runnable {
                XFPyinCloudCacheLogicChangeThreadCallback.nativeLoadPinyinCloudCache(key)
            }, "localEnginePyCloudCache-$type")
        } else {
            EngineRequest.submit(Runnable {
                XFPyinCloudCacheLogicChangeThreadCallback.nativeLoadPinyinCloudCache(key)
            }, "localEnginePyCloudCache-$type")
        }
    }

    /**
     * Passing null returns to EngineRequest; only calls made afterwards are affected.
     */
    fun setThreadPoolDelegate(scheduler: IThreadPoolDelegate?) {
        threadPoolDelegate = scheduler
    }
}
