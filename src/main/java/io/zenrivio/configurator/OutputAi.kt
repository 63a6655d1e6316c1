/*
 * Holds AI settings: an enabled flag and a key that defaults to None.
 */
package io.zenrivio.configurator

import arrow.core.None
import arrow.core.Option

data class OutputAi(val enabled: Boolean, val key: Option<String> = None)
