/*
 * Declares a prepare step, a readiness check and a factory that builds a T from the Application.
 */
package ime.voice

import android.app.Application

interface LoadableTask<T> {
    fun prepare()

    fun isReady(): Boolean

    fun create(application: Application): T
}
