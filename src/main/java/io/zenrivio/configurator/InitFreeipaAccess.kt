/*
 * Builds Access.FreeipaAccess from four prompted properties, each checked by nonEmptyValidator,
 * with the file freeipaaccess.mdl.
 */
package io.zenrivio.configurator

import java.io.File

/**
 * Only m2mPassword uses passwordPrompt; the login and both group names use plain string prompts
 * without defaults.
 */
class InitFreeipaAccess : MetamodelInitializer<Access.FreeipaAccess>(Access.FreeipaAccess::class, File("freeipaaccess.mdl"), listOf(
    prop(Access.FreeipaAccess::m2mUser, strPrompt("Zenrivio Freeipa Login"), nonEmptyValidator),
    prop(Access.FreeipaAccess::m2mPassword, passwordPrompt("Zenrivio Freeipa Password"), nonEmptyValidator),
    prop(Access.FreeipaAccess::adminGroup, strPrompt("Zenrivio Freeipa Admin group"), nonEmptyValidator),
    prop(Access.FreeipaAccess::superAdminGroup, strPrompt("Zenrivio Freeipa Super Admin group"), nonEmptyValidator)
))
