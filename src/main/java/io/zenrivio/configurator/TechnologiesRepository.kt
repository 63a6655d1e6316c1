/*
 * Immutable settings for a technologies repository, with optional URL and registry.
 */
package io.zenrivio.configurator

import arrow.core.Option

data class TechnologiesRepository(
        val internal: Boolean,
        val url: Option<String>,
        val dedicatedRegistry: Boolean,
        val registry: Option<String>
)
