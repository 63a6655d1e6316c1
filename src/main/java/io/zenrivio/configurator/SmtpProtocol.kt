/*
 * Mail protocols that Jackson reads and writes as lowercase "smtp" and "smtps".
 */
package io.zenrivio.configurator

import com.fasterxml.jackson.annotation.JsonProperty

enum class SmtpProtocol {

    @JsonProperty("smtp")
    SMTP,

    @JsonProperty("smtps")
    SMTPS
}
