package app.suppress.impl

/** The suppressor that SuppressorHolder shares; nothing in the program calls it yet. */
class SuppressorImpl
