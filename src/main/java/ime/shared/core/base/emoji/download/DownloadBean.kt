package ime.shared.core.base.emoji.download

/** One face file to fetch: its URL, whether it is a package, and the extension it is saved under. */
class DownloadBean(val url: String?, val isPackage: Boolean, val ext: String?)
