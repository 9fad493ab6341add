package strategy

import present.ExtFetchStrategy

/** The extracted-text strategy of the low-end platforms that ExtractedTextFetchManager lists. */
class LowEndPlatformExtFetchStrategy : ExtFetchStrategy
