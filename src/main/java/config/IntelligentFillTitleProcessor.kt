package config

import request.RequestType

/** The field titles that intelligent fill recognises. */
class IntelligentFillTitleProcessor : ServerConfigProcessor(RequestType.INTELLIGENT_FILL_TITLE, "config/getIntelligentFillTitle")
