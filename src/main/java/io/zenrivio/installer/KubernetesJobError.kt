/*
 * Job-apply failure with code 26 that wraps an installer error as its only causeErrors entry.
 */
package io.zenrivio.installer

import kotlin.collections.listOf

data class KubernetesJobError(val causeError: InstallerError) :
    KubernetesResourcesError("Cannot apply kubernetes job", 26, causeErrors = listOf(causeError))
