/*
 * Formats a Duration by dropping the ISO-8601 "PT" prefix and lowercasing, so PT1H30M becomes
 * 1h30m.
 */
package io.zenrivio.installer.extension

import java.time.Duration

fun Duration.toHumanReadable(): String = toString().substring(2).lowercase()
