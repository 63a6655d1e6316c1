/*
 * Holds a URL as a domain and a separate suffix string.
 */
package io.zenrivio.configurator

data class MetaUrl(
    val domain: String,
    val urlSuffix: String
)
