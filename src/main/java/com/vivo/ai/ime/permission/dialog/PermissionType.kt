package com.vivo.ai.ime.permission.dialog

/** The lists of the permission explanation: the permissions always explained, and the rest. */
enum class PermissionType { Default, NonDefault }
