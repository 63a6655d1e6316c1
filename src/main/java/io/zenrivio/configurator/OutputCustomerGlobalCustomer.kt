/*
 * Holds a single customer name, compared and copied as a data-class value.
 */
package io.zenrivio.configurator

data class OutputCustomerGlobalCustomer(
    val name: String
)
