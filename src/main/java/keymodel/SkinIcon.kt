package keymodel

/** One icon of the skin's keyboard model (the float view's input mode icons are of this kind). */
class SkinIcon
