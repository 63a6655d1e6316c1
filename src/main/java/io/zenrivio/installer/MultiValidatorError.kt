/*
 * Wraps a non-empty list of ValidateJobError as one InstallerError with code 400, passing every
 * entry on as a cause error.
 */
package io.zenrivio.installer

import arrow.core.NonEmptyList

data class MultiValidatorError(
    val multiErrors: NonEmptyList<ValidateJobError>
) : InstallerError(
        "Multiple validator error",
        400,
        causeErrors = multiErrors.toList()
)
