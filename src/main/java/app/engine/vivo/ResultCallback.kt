/*
 * Receives an integer result together with an optional symbol name.
 */
package app.engine.vivo

/**
 * 结果回调
 */
interface ResultCallback {
    fun onResult(ret: Int, symbolName: String?);
}
