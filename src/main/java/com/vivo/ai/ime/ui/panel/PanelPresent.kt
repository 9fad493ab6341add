package com.vivo.ai.ime.ui.panel

import ime.present.Present

/** A present shown as a panel over the keyboard (delete-key statistics are not kept under it). */
abstract class PanelPresent : Present()
