package com.vivo.ai.ime.upgrade

import android.content.Context

/**
 * The background installer that the upgrade check registers with the upgrade SDK: it installs a
 * downloaded version in the application's context.
 */
class BackInstaller(val context: Context?)
