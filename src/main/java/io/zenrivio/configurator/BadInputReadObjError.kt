/*
 * Turns a Jackson mismatched-input failure into a ReadObjError whose message names the YAML file.
 */
package io.zenrivio.configurator

import com.fasterxml.jackson.databind.exc.MismatchedInputException
import java.io.File

data class BadInputReadObjError(val file: File, val e: MismatchedInputException): ReadObjError(
    "Bad YAML data file at '$file': ${e.message}"
)
