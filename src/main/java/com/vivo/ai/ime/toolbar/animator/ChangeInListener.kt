package com.vivo.ai.ime.toolbar.animator

import android.view.View
import android.view.ViewPropertyAnimator

/** The new view of a changed tool box slot sliding in. */
class ChangeInListener(
    itemAnimator: ToolBoxBaseItemAnimator,
    changeInfo: ToolBoxBaseItemAnimator.ChangeInfo,
    animation: ViewPropertyAnimator,
    view: View
) : ChangeAnimationListener(itemAnimator, changeInfo.newHolder, false, animation, view)
