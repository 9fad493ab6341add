package app.dispatch2

/**
 * The widget kit's seek bars (level, geared and progress), which are plain SeekBars here.
 */
typealias SeekbarView = android.widget.SeekBar

/** The kit's base geared seek bar, as the program's animator listeners name it. */
typealias BaseSeekbarView = com.torviria.widget.vgearseekbar.BaseVigourSeekbar
