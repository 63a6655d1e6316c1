/*
 * Immutable login and password pair; data class equality compares both fields.
 */
package io.zenrivio.configurator

data class OutputCustomerUser(
    val login: String,
    val password: String
)
