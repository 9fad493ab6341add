package config

import request.RequestType

/** The apps whose keyboard background is not blurred. */
class BlurBlackListProcessor : ServerConfigProcessor(RequestType.BLUR_BLACK_LIST, "config/getBlurBlackList")
