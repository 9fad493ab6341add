package config

import request.RequestType

/** The apps where stickers are recommended. */
class StickerRecommendWhiteListProcessor : ServerConfigProcessor(RequestType.STICKER_RECOMMEND_WHITE_LIST, "config/getStickerRecommendWhiteList")
