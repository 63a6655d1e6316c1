/*
 * Holds a mutable timeout for waiting on job status, sixty seconds by default.
 */
package io.zenrivio.installer

import java.time.Duration

class ValidateConf {
    var jobStatusTimeout: Duration = Duration.ofSeconds(60)
}
