/*
 * Asks the system media scanner to index one file. Creating an instance connects at once, the
 * connected callback scans the stored path, and the completion callback disconnects, so callers
 * need no further calls.
 */
package app.util

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import java.io.File

class MediaScanner(context: Context, filePath: File?) : MediaScannerConnection.MediaScannerConnectionClient {

    private var context: Context? = null
    private var scanner: MediaScannerConnection? = null
    private var file: File? = null

    init {
        this.context = context
        this.file = filePath
        this.scanner = MediaScannerConnection(this.context, this)
        this.scanner?.connect()
    }

    override fun onMediaScannerConnected() {
        // A null MIME type lets the scanner infer the type from the file extension.
        scanner?.scanFile(file?.absolutePath, null)
    }

    override fun onScanCompleted(path: String?, uri: Uri?) {
        scanner?.disconnect()
    }
}
