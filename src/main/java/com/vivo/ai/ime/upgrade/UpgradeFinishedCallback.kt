package com.vivo.ai.ime.upgrade

/** Told when an upgrade check that the upgrade launcher started has found a new version to download. */
fun interface UpgradeFinishedCallback {
    fun onFinished()
}
