package com.vivo.ai.ime.operation.business_network.upload.logicmanager

import app.request.dispatch.RequestDispatcher
import request.RequestType

/**
 * Uploads the contact names that the engine learned: hands an UPLOAD_CONTRACT request to the
 * request path, whose checks decide whether it runs.
 */
class ContactPersonUploader {
    fun upload() {
        RequestDispatcher.triggerRequest(RequestType.UPLOAD_CONTRACT)
    }
}
