package com.vivo.ai.ime.emoji.face.aicreate

import android.view.View

class CreateAdapterCallback:AIMemeCreateAdapter.Listener{
    private val createView:AIMemeCreateView

    constructor(createView: AIMemeCreateView) {
        this.createView = createView
    }

    /**
     * The content layout stays hidden until the adapter reports onShow.
     */
    override fun onShow() {
        createView.contentLayout.visibility = View.VISIBLE
    }
}
