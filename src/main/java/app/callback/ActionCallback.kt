package app.callback

/** An action handed to a request, run when the request is granted or done. */
interface ActionCallback : () -> Unit
