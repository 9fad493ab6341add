package app.algo

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.vivo.penalgoengine.entity.ShapeData
import com.vivo.penalgoengine.entity.TouchPoint

/**
 * The binding to the pen algorithm service that recognises stroke shapes: the stylus worker binds
 * it for one detection, keeps the detection in [detectTask] until the service connects, and unbinds
 * it afterwards.
 */
class DragSelectConfig {
    /** The service's interface, as its binder hands it out in this process. */
    interface AlgoService {
        fun computeShapeData(points: List<TouchPoint>, mode: Int): ShapeData?
    }

    @Volatile var algoService: AlgoService? = null
    @Volatile var isBindService = false
    @Volatile var detectTask: Runnable? = null

    val algoServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            algoService = binder?.queryLocalInterface(DESCRIPTOR) as? AlgoService
            isBindService = algoService != null
            detectTask?.run()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            isBindService = false
            algoService = null
        }
    }

    companion object {
        const val DESCRIPTOR = "com.vivo.penalgoengine.IAlgoService"

        @JvmStatic
        val instance: DragSelectConfig? = DragSelectConfig()
    }
}
