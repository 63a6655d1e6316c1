/*
 * Lists three group roles: admin, super admin and reader.
 */
package io.zenrivio.configurator

enum class GroupRole {
    ROLE_ADMIN,
    ROLE_SUPER_ADMIN,
    ROLE_READER
}
