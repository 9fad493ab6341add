package com.vivo.ai.ime.operation.business_network.upload.logicmanager

import app.request.dispatch.RequestDispatcher
import request.RequestType

/**
 * Uploads the words that the engine memorised: hands an UPLOAD_MEMORY request to the request
 * path, whose checks decide whether it runs.
 */
class MemoryWordUploader {
    fun upload() {
        RequestDispatcher.triggerRequest(RequestType.UPLOAD_MEMORY)
    }
}
