package com.vivo.ai.ime.mechanicalskin

/** A mechanical key switch of key feedback, by the code that the skin manager saves (an AlexItem's type). */
class AlexType(val code: Int)
