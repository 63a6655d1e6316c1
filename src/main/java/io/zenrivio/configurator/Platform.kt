/*
 * Holds one platform's settings; the datalake URL is an Arrow Option, so its absence is None
 * rather than null.
 */
package io.zenrivio.configurator

import arrow.core.Option

data class Platform(val displayName: String,
                    val cidrBlock: String,
                    val gpuEnabled: Boolean,
                    val aiEnabled: Boolean,
                    val datalakeUrl: Option<String>)
