/*
 * Writes the downloaded APK body to app.apk in the document directory in 4 KB chunks, then sends a
 * local broadcast with the file's absolute path and cancels the download notification. A read or
 * write failure logs, cancels the notification and returns before the broadcast.
 */
package com.brinonia.distribution.activity

import android.content.Intent
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.ui.DownloadNotification
import app.util.FileUtil

import app.util.AppHolder

import io.reactivex.functions.Consumer

import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

import okhttp3.ResponseBody

import retrofit2.Response

class ApkDownloadCallback constructor(private val notification: DownloadNotification) : Consumer<Response<ResponseBody>> {
    override fun accept(responseBodyResponse: Response<ResponseBody>) {
        val fileUtil = FileUtil
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        val appFile = fileUtil.createFile(fileUtil.getDocDirectoryPath(), "app.apk")

        // 关闭流时的 IOException 也只记录日志
        try {
            try {
                val buffer = ByteArray(4096)
                val responseBody = responseBodyResponse.body()
                inputStream = responseBody!!.byteStream()
                outputStream = FileOutputStream(appFile)
                while (true) {
                    // read returns -1 at end of stream; a shorter read writes only the bytes it
                    // filled.
                    val read = inputStream!!.read(buffer)
                    if (read == -1) {
                        break
                    }
                    outputStream.write(buffer, 0, read)
                }
                outputStream.flush()
            } catch (e: IOException) {
                Log.e("ToDisk", "writeResponseBodyToDisk: ", e)
                // A cut download is not offered for install.
                notification.cancelNotification()
                return
            } finally {
                inputStream?.close()
                outputStream?.close()
            }
        } catch (e: IOException) {
            Log.e("ToDisk", "writeResponseBodyToDisk: ", e)
        }

        // A receiver must be registered for this exact action with LocalBroadcastManager, which
        // delivers only inside this app process.
        val intent = Intent("com.brinonia.distribution.INSTALL_BROADCAST")
        intent.putExtra("filePath", appFile.absolutePath)
        LocalBroadcastManager.getInstance(AppHolder.appContext).sendBroadcast(intent)
        notification.cancelNotification()
    }


}
