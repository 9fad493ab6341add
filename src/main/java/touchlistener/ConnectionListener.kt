package touchlistener

/** Listens to a cursor connection of the touch-bar cursor mode (the WebView one takes one). */
interface ConnectionListener
