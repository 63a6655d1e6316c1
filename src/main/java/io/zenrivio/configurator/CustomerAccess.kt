package io.zenrivio.configurator

/**
 *  @property login the login of the customer
 *  @property password the password of the customer
 */
data class CustomerAccess(
    val login: String,
    val password: String,
)
