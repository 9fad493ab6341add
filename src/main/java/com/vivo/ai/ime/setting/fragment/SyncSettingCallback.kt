package com.vivo.ai.ime.setting.fragment

import com.vivo.ai.ime.sync.SyncController

/** The sync settings page's callback: told when a sync that the page started has finished. */
interface SyncSettingCallback : SyncController.SyncCallback
