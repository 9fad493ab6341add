package com.vivo.ai.ime.emoji.face.aicreate

import android.view.View

internal class CreateAdapterCallback:AIMemeCreateAdapter.ChangeListener{
    private val createView:AIMemeCreateView

    constructor(createView: AIMemeCreateView) {
        this.createView = createView
    }

    /**
     * The content layout stays hidden until the adapter reports onChanged.
     */
    override fun onChanged() {
        createView.contentLayout.visibility = View.VISIBLE
    }
}
