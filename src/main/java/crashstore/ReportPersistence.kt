/*
 * Holds a report file store and deletes each listed file, ignoring the result of each delete.
 */
package crashstore

import java.io.File

class ReportPersistence(val fileStore: ReportFileStore) {
    companion object {
        @JvmStatic
        fun deleteAll(files: List<File>) {
            files.forEach { it.delete() }
        }
    }
}
