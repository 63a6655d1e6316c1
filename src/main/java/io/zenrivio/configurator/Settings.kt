/*
 * Immutable record of deployment choices: auth mechanism, monitoring, proxy, external UI library,
 * extra fluent-bit volume and AI toggles.
 */
package io.zenrivio.configurator

import arrow.core.None
import arrow.core.Option

data class Settings(val authMechanism: AuthMechanism,
                    val customExtraFluentBitVolume: Boolean,
                    val proxy: Boolean,
                    val isExternalUiLibEnabled: Boolean,
                    val monitoring: Monitoring,
                    val enableAi: Boolean,
                    val aiKey: Option<String> = None)
