package ime.shared.core.base.emoji.face.callback

import app.input.core.shared.emoji.face.model.FaceItem
import com.vivo.ai.ime.emoji.face.adapter.FaceAdapter
import com.vivo.ai.ime.emoji.face.adapter.FaceViewPager2Adapter
import input.core.app.module.emoji.face.data.FaceDataManager

/** The faces of the selected tab's page on refresh: set on its adapter on the main thread. */
class RefreshFacesCallback(
    private val adapter: FaceAdapter,
    private val pagerAdapter: FaceViewPager2Adapter,
    private val tab: Int
) : FaceDataManager.FacesCallback {
    override fun onFacesLoaded(faces: ArrayList<FaceItem>, isSet: Boolean) {
        pagerAdapter.mainHandler.post {
            adapter.list = faces
            adapter.notifyDataSetChanged()
        }
    }
}
