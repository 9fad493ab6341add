package config

import request.RequestType

/** The pages where scene features are offered. */
class ScenesPageWhiteListProcessor : ServerConfigProcessor(RequestType.SCENES_PAGE_WHITE_LIST, "config/getScenesPageWhiteList")
