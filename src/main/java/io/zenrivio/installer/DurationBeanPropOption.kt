/*
 * Duration option: "2m" is uppercased and prefixed to "PT2M", then read by Duration.parse.
 */
package io.zenrivio.installer

import java.time.Duration

internal class DurationBeanPropOption :
    BeanPropOption(
        metavar = "DURATION",
        help = "a duration string. For example: \"10s\" for ten seconds, \"2m\" for two minutes",
        convertor = { Duration.parse("PT${it.uppercase()}") },
    )
