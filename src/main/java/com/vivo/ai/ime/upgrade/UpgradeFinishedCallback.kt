package com.vivo.ai.ime.upgrade

/** Told when an upgrade download that the upgrade launcher started is over. */
interface UpgradeFinishedCallback
