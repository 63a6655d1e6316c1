/*
 * Holds access settings: adminGroup and m2mUser are required strings, and every other field is an
 * Arrow Option that may be None.
 */
package io.zenrivio.configurator

import arrow.core.Option

data class OutputSecurityAccess(
        val superAdminGroup: Option<String>,
        val adminGroup: String,
        val m2mUser: String,
        val protectedUsers: Option<List<String>>,
        val filteredGroups: Option<List<String>>,
        val protectedGroups: Option<List<Groups>>
)
