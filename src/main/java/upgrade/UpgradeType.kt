package upgrade

/**
 * How an offline model upgrade was asked for (AUTO: the silent update; MANUAL: the user), and
 * where a request came from, why it failed and what the version check found.
 */
enum class UpgradeType {
    AUTO, MANUAL;

    enum class Source { AUTO, MANUAL }

    enum class Reason { NETWORK_ERROR, DOWNLOAD_FAILED }

    enum class Result { NO_PKG, ALREADY_LATEST, FIRST_DOWNLOAD, NEW_VERSION }
}
