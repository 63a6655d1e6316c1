/*
 * Exit-code-15 error giving the requested hostname, the host name found in the subject, and then
 * the alternative-name text.
 */
package io.zenrivio.installer.checkers

class HostnameCertError(
    hostname: String,
    hostNameInSubject: String,
    alternativeNames: List<String>
) : CheckError(
    15,
    "No matching domain '$hostname' in the certificate. Found '$hostNameInSubject' in the subject. ${
        alternativeNameErrorMessage(
            alternativeNames
        )
    }"
)
