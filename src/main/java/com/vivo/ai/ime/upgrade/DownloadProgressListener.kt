package com.vivo.ai.ime.upgrade

/** The progress listener of the user's upgrade download, handed to the upgrade SDK. */
class DownloadProgressListener
