/*
 * Base error for the checks, carrying the process exit code, a message, the causing exception and
 * any nested errors.
 */
package io.zenrivio.installer.checkers

import io.zenrivio.configurator.Utils

open class CheckError(override val exitCode: Int, override val message: String? = null, override val cause: Throwable? = null, override val causeErrors: List<Utils.Error>? = null) : Utils.Error
