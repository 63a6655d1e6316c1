/*
 * Signals cancellation by the end user, with a fixed message and the value 1.
 */
package io.zenrivio.configurator

class CancelledConfiguratorError : ConfiguratorError("Configuration cancelled by the end user", 1)
