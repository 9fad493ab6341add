/*
 * Gives ActionCallback a name for value listeners, adding no members.
 */
package app.core.util

import callback.ActionCallback

interface ValueListener<T> : ActionCallback<T>
