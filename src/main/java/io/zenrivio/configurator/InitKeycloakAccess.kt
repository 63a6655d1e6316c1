/*
 * Builds Access.KeycloakAccess with three fields fixed from defaultValues.keycloak.access through
 * constProp and only m2mPassword prompted.
 */
package io.zenrivio.configurator

import java.io.File

/**
 * The group names and m2mUser get no prompt or validator here; the password has no default and
 * must pass nonEmptyValidator.
 */
class InitKeycloakAccess(defaultValues: DefaultValues) : MetamodelInitializer<Access.KeycloakAccess>(Access.KeycloakAccess::class, File("keycloakaccess.mdl"), listOf(
    constProp(Access.KeycloakAccess::superAdminGroup, defaultValues.keycloak.access.superAdminGroup),
    constProp(Access.KeycloakAccess::adminGroup, defaultValues.keycloak.access.adminGroup),
    constProp(Access.KeycloakAccess::m2mUser, defaultValues.keycloak.access.m2mUser),
    prop(Access.KeycloakAccess::m2mPassword, passwordPrompt("Standard Password"), nonEmptyValidator),
))
