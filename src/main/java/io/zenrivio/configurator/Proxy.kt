/*
 * Holds optional HTTP, HTTPS and no-proxy settings as Option strings.
 */
package io.zenrivio.configurator

import arrow.core.Option

data class Proxy(
  val httpProxy: Option<String>,
  val httpsProxy: Option<String>,
  val noProxy: Option<String>
)
