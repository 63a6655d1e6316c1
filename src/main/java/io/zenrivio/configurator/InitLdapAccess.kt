/*
 * Binds the login, password and admin group of Access.LdapAccess to prompts for ldapaccess.mdl,
 * each checked by nonEmptyValidator and none given a default.
 */
package io.zenrivio.configurator

import java.io.File

class InitLdapAccess : MetamodelInitializer<Access.LdapAccess>(
    Access.LdapAccess::class, File("ldapaccess.mdl"), listOf(
        Access.LdapAccess::m2mUser.prop(strPrompt("LDAP Login"), nonEmptyValidator),
        Access.LdapAccess::m2mPassword.prop(passwordPrompt("LDAP Password"), nonEmptyValidator),
        Access.LdapAccess::adminGroup.prop(strPrompt("LDAP Admin group"), nonEmptyValidator)
    )
)
