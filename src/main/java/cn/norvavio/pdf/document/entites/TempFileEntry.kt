/*
 * Adds a temp-file location, resolved as the entry's name inside tempDir.
 */
package cn.norvavio.pdf.document.entites

import java.io.File

abstract class TempFileEntry : BaseFileEntry() {
    var currentDownActivityName: String? = null

    fun getTempPath(): String {
        return File(tempDir, name).absolutePath
    }
}
