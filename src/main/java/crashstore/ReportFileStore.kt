/*
 * Lays out a crash store under one root: the three report folders are created when the store is
 * built, and a helper turns a possibly null file listing into a list.
 */
package crashstore

import java.io.File

/** The crash store's folders under one root. */
class ReportFileStore(root: File) {
    val rootDir: File = root
    val reportsDir = File(root, "reports")
    val priorityReportsDir = File(root, "priority-reports")
    val nativeReportsDir = File(root, "native-reports")

    init {
        listOf(reportsDir, priorityReportsDir, nativeReportsDir).forEach { it.mkdirs() }
    }

    companion object {
        @JvmStatic
        fun safeFileList(files: Array<File>?): List<File> = files?.toList() ?: emptyList()
    }
}
