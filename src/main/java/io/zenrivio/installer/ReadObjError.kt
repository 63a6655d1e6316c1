/*
 * Exit code 200 error for failing to read a class from a JSON file; the message names only the
 * class's simple name and the file name.
 */
package io.zenrivio.installer

import java.io.File

import kotlin.reflect.KClass

data class ReadObjError(val file: File, val clazz: KClass<*>, override val cause: Throwable) : InstallerError(
        message = "Cannot read obj ${clazz.simpleName} from json ${file.name}",
        exitCode = 200,
        cause = cause
)
