package upgrade

/** The version of an installed offline model; -1 when none is installed. */
data class ModelVersionInfo(var versionCode: Int, var versionName: String)
