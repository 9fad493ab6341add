package com.vivo.ai.ime.toolbar.animator

import android.view.View
import android.view.ViewPropertyAnimator

/** The old view of a changed tool box slot sliding out. */
class ChangeOutListener(
    itemAnimator: ToolBoxBaseItemAnimator,
    changeInfo: ToolBoxBaseItemAnimator.ChangeInfo,
    animation: ViewPropertyAnimator,
    view: View
) : ChangeAnimationListener(itemAnimator, changeInfo.oldHolder, true, animation, view)
