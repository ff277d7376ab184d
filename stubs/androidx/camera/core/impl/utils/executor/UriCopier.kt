// Stand-in for a file utility: copies a content URI's bytes into a local file through the
// application context it holds.
package androidx.camera.core.impl.utils.executor

import android.content.Context
import android.net.Uri
import java.io.FileOutputStream

object UriCopier {
    @JvmStatic
    lateinit var context: Context

    @JvmStatic
    fun copy(uri: Uri, path: String) {
        context.contentResolver.openInputStream(uri)!!.use { input -> FileOutputStream(path).use { input.copyTo(it) } }
    }
}
