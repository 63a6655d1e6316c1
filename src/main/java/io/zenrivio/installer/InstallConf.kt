/*
 * Mutable install settings, where the common deployment timeout defaults to 20 minutes.
 */
package io.zenrivio.installer

import java.time.Duration

class InstallConf {
    var deployCommonTimeout: Duration = Duration.ofMinutes(20)
}
