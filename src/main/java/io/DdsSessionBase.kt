/*
 * Base for an input-method session with a dds service over a socket connection. Subclasses supply
 * the host, channel, app id and secret. The text, binary, frame, close and error hooks do nothing
 * unless overridden. handlePing answers a ping by sending a pong that carries the same payload
 * over the given connection, while onPong ignores pongs. buildRequest fills a DdsRequest with
 * fixed identifiers plus the app's version name and code, the process id and the package name.
 */
package io

import android.content.Context
import android.os.Process
import app.util2.AppInfoUtils
import app.util2.SystemUtils
import app.util3.ImeUtils
import com.vivo.aiservice.dds.bean.DdsRequest
import com.xiaojinzi.component.Component
import wsconn.SocketConnection
import wsframe.BaseSocketFrame
import wsframe.ControlSocketFrame
import wsframe.PingSocketFrame
import wsframe.SocketFrame
import wsinfo.SocketFrameInfo
import wsopcode.FrameOpcode
import java.nio.ByteBuffer

/**
 * 输入法连接dds服务基础类
 */
abstract class DdsSessionBase() {
    open fun onError(ex: Exception?) {}
    abstract fun getChannel(): String
    open fun onFrame(frame: SocketFrameInfo) {}
    abstract fun getAppId(): String
    open fun onText(msg: String?) {}
    abstract fun getSecret(): String
    open fun onClose(code: Int, reason: String?, remote: Boolean) {}
    open fun onBinary(msg: ByteBuffer?) {}
    abstract fun getHost(): String
    fun handlePing(conn: SocketConnection, frame: SocketFrame?) {
        // frame must be a non-null PingSocketFrame: another frame type fails the cast, and null fails
        // at ping!!.
        val ping = frame as PingSocketFrame?
        val pong: BaseSocketFrame = ControlSocketFrame(FrameOpcode.PONG)
        pong.payload = ping!!.payload
        conn.sendFrame(pong)
    }

    fun onPong(frame: SocketFrame?) { }
    fun buildRequest(): DdsRequest {
        return DdsRequest().apply {
            h = "ime"
            g = 1
            a = "100001"
            val socialAppPackages = SystemUtils.socialAppPackages
            // context is filled only by the Int constructor; after the no-arg constructor it stays
            // null, and the version lookups get a null context.
            val context = this@DdsSessionBase.context as Context?
            b = AppInfoUtils.getVersionName(context)
            c = AppInfoUtils.getVersionCode(context)
            e = Process.myPid()
            d = ImeUtils.packageName
        }
    }

    /**
     * Typed as Any? and cast back to Context? in buildRequest.
     */
    @JvmField
    var context: Any? = null

    /**
     * Only this constructor sets context, to the application from Component.
     */
    constructor(flags: Int) : this() {
        context = Component.getApplication()
    }

}
