/*
 * Describes how a CustomerAccess is filled in and ties it to customeraccess.mdl: login comes fixed
 * from the defaults, and the password is prompted and must be non-empty.
 */
package io.zenrivio.configurator

import java.io.File

class InitCustomerAccess(defaultValues: DefaultValues) : MetamodelInitializer<CustomerAccess>(
    CustomerAccess::class,
    File("customeraccess.mdl"),
    listOf(
        constProp(CustomerAccess::login, defaultValues.keycloak.customerAccess.login),
        prop(
            CustomerAccess::password,
            passwordPrompt("Customer Password"),
            nonEmptyValidator
        )
    )
)
