/*
 * Wraps a validator component's failure as error code 301, keeping the original error as its
 * single cause.
 */
package io.zenrivio.installer

data class ValidateJobError(val job: ValidatorComponent, val causeError: InstallerError) : InstallerError("$job failed", 301, null, listOf(causeError))
