package app.cloudbackup

/**
 * One attachment's entry in the backup's attachment config: its zip, its kind (0 data folder,
 * 1 cache, 2 skin), whether a restore unzips it directly, and what the restore compares (the
 * cache's time, the skin's id and version).
 */
data class ExternalPresent(
    val extra: String = "",
    val zipPath: String,
    val type: Int,
    val direct: Boolean,
)
