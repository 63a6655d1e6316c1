package io.zenrivio.installer

import java.time.Duration

internal class DurationBeanPropOption :
    BeanPropOption<Duration>(
        type = "DURATION",
        help = "a duration string. For example: \"10s\" for ten seconds, \"2m\" for two minutes",
        transform = { Duration.parse("PT${it.uppercase()}") },
    )
