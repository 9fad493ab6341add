package config

import request.RequestType

/** The apps where inline suggestions are shown. */
class InlineWhiteListProcessor : ServerConfigProcessor(RequestType.INLINE_WHITE_LIST, "config/getInlineWhiteList")
