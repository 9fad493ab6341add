package facekeyboard

import ime.present.Present

/** The face keyboard's present, the page that the face search results belong to. */
abstract class FaceKeyboardPresent : Present()
