/*
 * Builds paths on external storage: the path of a "doc" folder, and a File whose parent
 * directories exist and whose earlier file at that path has been removed.
 */
package app.util

import android.os.Environment
import java.io.File

class FileUtil {

    companion object {
        fun getDocDirectoryPath(): String {
            return File(Environment.getExternalStorageDirectory().absolutePath + "", "doc").absolutePath
        }

        fun createFile(dir: String, fileName: String): File {
            val file = File(dir, fileName)
            // Creates the missing parent folders so that the caller can write to the returned File
            // straight away.
            file.parentFile.mkdirs()
            if (file.exists()) {
                file.delete()
            }
            return file
        }
    }
}
