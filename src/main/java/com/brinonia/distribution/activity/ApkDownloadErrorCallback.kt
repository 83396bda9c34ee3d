/*
 * Handles a failed APK download by only cancelling its notification; the error is neither logged
 * nor retried.
 */
package com.brinonia.distribution.activity

import app.ui.DownloadNotification

import io.reactivex.functions.Consumer

class ApkDownloadErrorCallback constructor(private val notification: DownloadNotification) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        notification.cancelNotification()
    }
}
