/*
 * Error code 51, reporting that the absolute path is not a file.
 */
package io.zenrivio.installer

import java.io.File

data class UploadNotAFileError(val file: File): InstallerError("Not a file at ${file.absolutePath}", 51)
