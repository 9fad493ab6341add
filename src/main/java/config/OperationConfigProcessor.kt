package config

import request.RequestType

/** The operation configuration. */
class OperationConfigProcessor : ServerConfigProcessor(RequestType.OPERATION_CONFIG, "config/getOperationConfig")
