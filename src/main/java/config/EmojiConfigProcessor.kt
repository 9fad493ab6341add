package config

import request.RequestType

/** The emoji configuration. */
class EmojiConfigProcessor : ServerConfigProcessor(RequestType.EMOJI_CONFIG, "config/getEmojiConfig")
