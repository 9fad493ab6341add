package com.vivo.ai.gpt.kit.websocket.bean.base

/**
 * Base of the message beans that the GPT kit's websocket sends; each subclass adds its fields with
 * their JSON keys.
 */
open class BaseMessageExtents
