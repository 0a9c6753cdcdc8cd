package com.torteren.secondmoveliveproject.utils

/** The media upload client's hooks (see com.media.upload.client.core.UploadManager). */
object MediaUploadHelper {

    /** Told whether the upload client could start; the defaults do nothing. */
    open class InitCallback {
        /**
         * The open bodies are empty, so a subclass overrides only the outcome it handles.
         */
        open fun initSucess() {}

        open fun initFail() {}
    }
}
