package engine

/**
 * The Hanyu keyboard's engine, which MultiCoreManager keeps beside the pinyin and Japanese ones.
 * No present counts as a Hanyu keyboard (MultiCoreManager.isHanyuKeyboard is always false), so
 * nothing is set up or released on it.
 */
class XunfeiHanyuEngine
