/*
 * Lists the selectable validation checks, each carrying the help line shown for it; All is its own
 * entry, whose help says it runs every test.
 */
package io.zenrivio.installer

enum class ValidatorComponent(val help: String) {

    All(
        "runs all the validation tests"
    ),
    Ldap(
        "checks the connection, the bind and the users and groups of the LDAP server"
    ),
    Urls(
        "checks the access to the internet URLs needed by the platform"
    ),
    Volume(
        "checks reading and writing in volumes of the storage classes"
    ),
    Tls(
        "checks the TLS certificate of the platform"
    ),
    Smtp(
        "checks the connection to the SMTP server"
    )
}
