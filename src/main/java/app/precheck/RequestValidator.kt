/*
 * Decides whether a request of a given type may go out by running a list of checks built for that
 * type. Every type gets RequestTypeCheck and NetPermissionCheck first; the when adds type-specific
 * checks after them, and unlisted types get only those two. Checks run in list order, and the
 * first negative result stops the run with false, so later checks are skipped.
 */
package app.precheck

import app.util2.LogUtil2
import app.util3.ImeUtils
import request.RequestType

object RequestValidator {

    fun check(requestType: RequestType): Boolean {
        // The list is rebuilt on each call, so every check object is created fresh.
        val checkList: MutableList<RequestCheck> = ArrayList()
        checkList.add(RequestTypeCheck(requestType))
        checkList.add(NetPermissionCheck())
        when (requestType) {
            RequestType.BLACK_LIST,
            RequestType.WHITE_LIST,
            RequestType.TRADITIONAL_RECTIFY,
            RequestType.CONFUSED_WORD,
            RequestType.ASSOCIATE_BLACK_LIST -> {
                checkList.add(DeviceStateTask())
            }

            RequestType.HOT_WORD, RequestType.NEW_WORD -> {
                checkList.add(AddressClickListener())
                checkList.add(DeviceStateTask())
            }

            RequestType.JA_BLACK_LIST -> {
                checkList.add(BoolStateTask(1))
            }

            RequestType.CAREER_WORD -> {
                checkList.add(DeviceStateTask())
                checkList.add(ExternalPresent())
            }
            RequestType.FEATURE_WORD -> {
                checkList.add(DeviceStateTask())
                checkList.add(ExternalPresent())
                checkList.add(CheckAudioTask())
            }
            RequestType.CELL_WORD_UPDATE -> {
                checkList.add(DeviceStateTask())
                checkList.add(BoolStateTask(0))
            }
            RequestType.LBS_REALTIME -> {
                checkList.add(DeviceStateTask())
                checkList.add(AdapterItemClickListener())
            }
            RequestType.LBS -> {
                checkList.add(DeviceStateTask())
                // Which check LBS adds depends on ImeUtils.isNexIme() at call time.
                if (ImeUtils.isNexIme()) {
                    checkList.add(ExternalPresent())
                } else {
                    checkList.add(AdapterItemClickListener())
                }
            }
            RequestType.OFFLINE_VOICE -> {
                checkList.add(OfflineVoiceCheck())
                checkList.add(PlayDefaultTask())
            }
            RequestType.UPLOAD_MEMORY -> {
                checkList.add(LoadCompleteTask())
            }
            RequestType.UPLOAD_CONTRACT -> {
                checkList.add(BoolDispatchTask())
            }
            RequestType.STICKER_RECOMMEND_WHITE_LIST -> {
                checkList.add(StickerRecommendCheck())
            }
            else -> {}
        }

        for (check in checkList) {
            // Zero or a positive code counts as a pass; for OFFLINE_VOICE, an unavailable offline
            // voice returns -8 and PlayDefaultTask is never checked.
            if (check.check() < 0) {
                LogUtil2.logDebug("Request_valid", "reqType:$requestType failed")
                return false
            }
        }
        LogUtil2.logDebug("Request_valid", "reqType:$requestType success")
        return true
    }
}
