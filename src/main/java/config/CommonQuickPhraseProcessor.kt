package config

import request.RequestType

/** The common quick phrases that the server offers. */
class CommonQuickPhraseProcessor : ServerConfigProcessor(RequestType.COMMON_QUICK_PHRASE, "config/getCommonQuickPhrase")
