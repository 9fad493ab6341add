package touchstore

import com.vivo.ai.ime.db.bean.AccidentalTouchCount

/**
 * The accidental-touch model's stored key-transition counts (one row per previous key), loaded once
 * from the database and updated as new touches are counted.
 */
class AccidentalTouchStore {
    @JvmField
    var touchList: ArrayList<AccidentalTouchCount>? = null

    object Holder {
        @JvmField
        val instance = AccidentalTouchStore()
    }
}
