package upgrade

import app.storage.MmkvStore
import com.google.gson.Gson

/** The version of an installed offline model; -1 when none is installed. */
data class ModelVersionInfo(var versionCode: Int, var versionName: String) {
    companion object {
        /** Keeps [info] as the installed model's version in the key-value store. */
        @JvmStatic
        fun persist(info: ModelVersionInfo) {
            MmkvStore.instance.putString("offline_voice_model_version", Gson().toJson(info))
        }
    }
}
