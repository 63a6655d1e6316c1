/*
 * Combines at least one installer error into one error with code 500 and no Throwable cause.
 */
package io.zenrivio.installer

import arrow.core.NonEmptyList

data class MultiInstallerError(val multiErrors: NonEmptyList<InstallerError>) :
    InstallerError("Multiple errors", 500, null, multiErrors.toList())
