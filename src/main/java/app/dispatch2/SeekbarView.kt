package app.dispatch2

/**
 * The widget kit's seek bars (level, geared and progress), which are plain SeekBars here.
 */
typealias SeekbarView = android.widget.SeekBar
