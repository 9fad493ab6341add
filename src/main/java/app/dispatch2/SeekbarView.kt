package app.dispatch2

/**
 * The widget kit's seek bars (level, geared and progress): its base seek bar stand-in.
 */
typealias SeekbarView = com.torviria.widget.vgearseekbar.VAbsSeekbar

/** The kit's base geared seek bar, as the program's animator listeners name it. */
typealias BaseSeekbarView = com.torviria.widget.vgearseekbar.BaseVigourSeekbar
