/*
 * Declares the input engine's facade. UI observers are registered, then notified of candidate,
 * composing and symbol changes. Commands run through execute and return an EngineResult. Requests
 * go either synchronously for a SyncResult or asynchronously with an optional callback. Core
 * models are loaded and unloaded by type. The implementation is looked up from the service manager
 * on first access to getInstance or instance, and that same object is returned afterwards.
 */
package engine.result

import com.vivo.ai.ime.engine.CoreConfig
import com.vivo.ai.ime.engine.IDataInserter
import com.xiaojinzi.component.impl.service.ServiceManager
import listener.InputCodeListener
import sync.SyncResult
import expression.ExpressionResult
import request.DataRequest as RequestParams
import request.UpdateCouldWordRequest
import callback.Callback as EngineCallback

interface CoreEngine {

  //候选词栏数据
  fun addUIObserver(observer: UIObserver<*>)

  fun removeUIObserver(observer: UIObserver<*>)

  fun notifyCandidateBarObserver()

  fun notifyComposingBarObserver()

  fun notifySymbolListObserver()

  /**
   * 统一执行命令
   */
  fun execute(command: EngineCommand): EngineResult

  fun execute(command: EngineCommand, vararg args: Any?): EngineResult

  /**
   * ============================================
   * 异步请求
   */
  fun requestAsync(request: EngineRequest, params: RequestParams, callback: EngineCallback<*>? = null)

  fun loadCoreModel(config: CoreConfig?): Int?

  fun unloadCoreModel(type: Int)

  fun isLoadedByType(bigType: Int, subType: Int): Boolean

  fun addDataInserter(dataInserter: IDataInserter)

  fun removeDataInserter(dataInserter: IDataInserter)

  fun requestSync(request: EngineRequest, params: RequestParams? = null): SyncResult
  fun requestDoCalculator(): ExpressionResult
  fun requestUpdateChatSendRecommend(engine: EngineType, text: String)
  fun requestUpdateCouldWord(request: UpdateCouldWordRequest = UpdateCouldWordRequest())

  /**
   * 注册一个 InputCodeListener，用于监听输入码内容变化。
   *
   * @param listener 要注册的 InputCodeListener
   */
  fun addInputCodeListener(listener: InputCodeListener)

  /**
   * 移除一个之前注册的 InputCodeListener。
   * @param listener 要移除的 InputCodeListener
   */
  fun removeInputCodeListener(listener: InputCodeListener)

  object Helpers {
    /** Resets the engine's pinyin input (after a delete has emptied the composing text). */
    @JvmStatic
    fun resetPinyin(engine: CoreEngine) {
      engine.execute(EngineCommand.RESET, true)
    }
  }

  companion object {
    @JvmStatic
    fun getInstance(): CoreEngine {
      return InstanceHolder.instance.value
    }

    /**
     * Exposes the property getter to Java as instanceValue(), so it does not clash with the static
     * getInstance().
     */
    @get:JvmName("instanceValue")
    val instance: CoreEngine
      get() = getInstance()

    object InstanceHolder {
      // The default lazy is synchronized, so concurrent first calls share one lookup. A null
      // lookup result throws through !!, and because the initializer failed, the next access tries
      // the lookup again.
      val instance: Lazy<CoreEngine> = lazy {
        ServiceManager.get<CoreEngine>(CoreEngine::class.java)!!
      }
    }
  }
}
