package config

import request.RequestType

/** The apps of the VMS white list. */
class VmsWhiteListProcessor : ServerConfigProcessor(RequestType.VMS_WHITE_LIST, "config/getVmsWhiteList")
