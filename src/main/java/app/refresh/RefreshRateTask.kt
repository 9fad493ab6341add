/*
 * Runs one of two actions chosen by kind. Kind 0 logs the flag and passes it to the core engine's
 * form-fill switch command. Any other kind raises or releases a refresh-rate request through the
 * RMS binder service. RefreshRateManager.handle links the two: an acquire stores its sequence
 * number there, and a release sends that number back and resets the handle to -1. An acquire first
 * runs a release, so at most one request from this path is held at a time.
 */
package app.refresh

import android.os.Parcel
import android.os.Process
import android.provider.Settings
import app.util2.AppLogger
import com.vivo.ai.ime.setting.utils.VMemoryManager
import appcontext.AppContextHolder
import engine.result.CoreEngine
import engine.result.EngineCommand
import rms.RefreshRateManager
import rms.RmsManager

/**
 * Both fields are fixed at construction. The acquire path creates a second instance with enable
 * false to release the previous handle.
 */
class RefreshRateTask(private val kind: Int, private val enable: Boolean) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                AppLogger.logInfo("VMemoryManager", "openOrCloseFormFillSwitch isEnable=$enable")
                CoreEngine.instance.execute(EngineCommand.OPEN_OR_CLOSE_FORM_FILL_SWITCH, enable)
                return
            }

            else -> {
                val baseTag = "RefreshRateManager"
                val cpuTag = "RmsManager"
                val refreshMode = "vivo_screen_refresh_rate_mode"

                if (enable) {
                    val resolver = AppContextHolder.TaskSchedulerInstance!!.contentResolver
                    // If the setting is missing it defaults to 1, which is not 60, so the request
                    // goes ahead.
                    val current = Settings.Global.getInt(resolver, refreshMode, 1)

                    // A stored value of exactly 60 skips both the release and the acquire and
                    // leaves handle unchanged.
                    if (current != 60) {
                        // Let go of any request still held before making a new one.
                        RefreshRateTask(kind, false).run()
                        AppLogger.logInfo(baseTag, "refreshRate upgrade")

                        val pid = Process.myPid()
                        // Stays -1 unless transact returns without throwing. If the service is
                        // unavailable, not connected or the call fails, handle ends up -1.
                        var lockToken = -1L

                        if (RmsManager.isAvailable()) {
                            val seq: Long
                            // The increment is done under RmsManager.lock so concurrent tasks each
                            // get a distinct number. For example, sequence 5 becomes 6, and 6 is
                            // both sent and kept.
                            synchronized(RmsManager.lock) {
                                val prevSeq = RmsManager.sequence
                                val nextSeq = prevSeq + 1
                                RmsManager.sequence = nextSeq
                                seq = nextSeq
                            }

                            val app = RmsManager.uid

                            if (RmsManager.Remote.connect() != null) {
                                val payload = Parcel.obtain()
                                try {
                                    // Parcel fields are read in the order they are written.
                                    // Reordering or dropping a write changes what the service
                                    // reads for transaction 23.
                                    payload.writeLong(seq)
                                    payload.writeString("AppRequest")
                                    payload.writeString("PenWriteDraw")
                                    payload.writeInt(120)
                                    payload.writeInt(20)
                                    payload.writeInt(0)
                                    payload.writeInt(app)
                                    payload.writeInt(pid)
                                    payload.writeInt(8)
                                    payload.writeInt(0)
                                    payload.writeInt(0)

                                    // Request a raised refresh rate from the RMS service
                                    RmsManager.Remote.binder.transact(23, payload, null, 1)
                                    // Set only after transact returns. With no reply parcel and
                                    // flag 1 (one-way), this does not confirm the service granted
                                    // the request.
                                    lockToken = seq
                                } catch (err: Exception) {
                                    AppLogger.logError(cpuTag, "acquireRefreshRate failed: $err")
                                } finally {
                                    // Recycling in finally returns the parcel on both success and
                                    // failure.
                                    payload.recycle()
                                }
                            }
                        }

                        // This is written even when the value is -1, so a failed acquire leaves no
                        // stale handle.
                        RefreshRateManager.handle = lockToken
                    }
                } else {
                    // Only a positive handle is released. After a failed acquire the handle is -1,
                    // so disabling does nothing.
                    if (RefreshRateManager.handle > 0) {
                        AppLogger.logInfo(baseTag, "refreshRate release")
                        val lockToken = RefreshRateManager.handle
                        val app = RmsManager.uid

                        if (lockToken <= 0) {
                            app
                        } else if (RmsManager.isAvailable()) {
                            if (RmsManager.Remote.connect() != null) {
                                val payload = Parcel.obtain()
                                try {
                                    payload.writeInt(app)
                                    payload.writeLong(lockToken)
                                    // Release the refresh-rate request held under this handle
                                    RmsManager.Remote.binder.transact(24, payload, null, 1)
                                } catch (err: Exception) {
                                    AppLogger.logError(cpuTag, "releaseRefreshRate failed: $err")
                                } finally {
                                    payload.recycle()
                                }
                            }
                        }
                        // The handle is cleared whether or not the release transact ran or
                        // succeeded, so it is never retried.
                        RefreshRateManager.handle = -1L
                    }
                }
            }
        }
    }
}
