/*
 * A read error for a missing file, which MetamodelInitializer answers by prompting.
 */
package io.zenrivio.configurator

import java.io.File

data class NotFoundReadObjError(val file: File) : ReadObjError("file not found at '$file'")
