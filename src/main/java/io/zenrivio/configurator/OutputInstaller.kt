/*
 * Installer output: the deployment mode plus a proxy that may be absent.
 */
package io.zenrivio.configurator

import arrow.core.Option

data class OutputInstaller(val deploymentMode: DeploymentModeForInstaller, val proxy: Option<Proxy>)
