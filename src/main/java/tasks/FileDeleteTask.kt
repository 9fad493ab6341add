package tasks

/** A posted deletion of the file at [filePath] (an offline recognition's temporary file). */
class FileDeleteTask(@JvmField val filePath: String)
