/*
 * Declares factory methods that build the Composer parts, including coordinator, selector,
 * renderer, handler and mapper, along with observer and editor task objects, and exposes the
 * shared state holder.
 */
package app.core.util

import callback.ActionCallback
import kotlin.collections.w_2
import kotlin.jvm.functions.Function1
import kotlin.reflect.jvm.internal.impl.types.g_2

interface ComposerFactory {
    fun createObserverBinding(callback: ActionCallback<*>, t: w_2): PlayDefaultTask

    fun createCoordinator(callback: ActionCallback<*>): Composer.Coordinator

    fun createSelector(callback: ActionCallback<*>): Composer.Selector

    fun createRenderer(): Composer.Renderer

    fun createHandler(handler: Function1<*, *>): Composer.Handler

    fun createMapper(mapper: Function1<*, *>): Composer.Mapper

    fun createEditor(lifecycleOwner: EditorOwner, observer: g_2.c, changeListener: EditorChangeListener): BoolDispatchTask

    fun getStateHolder(): Composer.StateHolder
}
