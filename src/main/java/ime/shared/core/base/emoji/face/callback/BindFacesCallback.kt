package ime.shared.core.base.emoji.face.callback

import app.input.core.shared.emoji.face.model.FaceItem
import com.vivo.ai.ime.emoji.face.adapter.FaceAdapter
import com.vivo.ai.ime.emoji.face.adapter.FaceViewPager2Adapter
import com.vivo.ai.ime.ui.skin.view.SkinRecyclerView
import input.core.app.module.emoji.face.data.FaceDataManager

/**
 * The faces of an online page at bind time: set on the page's adapter on the main thread, unless
 * the page's view was bound to another adapter since.
 */
class BindFacesCallback(
    private val adapter: FaceAdapter,
    private val recyclerView: SkinRecyclerView,
    private val pagerAdapter: FaceViewPager2Adapter,
    private val position: Int
) : FaceDataManager.FacesCallback {
    override fun onFacesLoaded(faces: ArrayList<FaceItem>, isSet: Boolean) {
        pagerAdapter.mainHandler.post {
            if (recyclerView.adapter === adapter) {
                adapter.list = faces
                adapter.notifyDataSetChanged()
            }
        }
    }
}
