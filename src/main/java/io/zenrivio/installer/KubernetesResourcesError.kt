/*
 * Sealed base for the Kubernetes errors, where each subclass supplies its message and exit code,
 * plus an optional Throwable cause or nested errors, and is passed on to InstallerError.
 */
package io.zenrivio.installer

import io.zenrivio.configurator.Utils

sealed class KubernetesResourcesError(override val message: String, override val exitCode: Int, override val cause: Throwable? = null, override val causeErrors: List<Utils.Error>? = null) : InstallerError(message, 35, cause, causeErrors)
