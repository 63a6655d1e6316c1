/*
 * Error code 50, reporting that no file was found at the absolute path.
 */
package io.zenrivio.installer

import java.io.File

data class UploadNoFileError(val file: File): InstallerError("No file found at ${file.absolutePath}", 50)
