/*
 * Declares how LdapProperties is filled in: each property is bound to a prompt, most with a
 * default value and nonEmptyValidator. The list goes to MetamodelInitializer together with the
 * ldap.mdl file, and only the vendor entry depends on the constructor arguments.
 */
package io.zenrivio.configurator

import java.io.File

/**
 * Both arguments are plain constructor parameters, read only while the property list is built and
 * not kept afterwards.
 */
class InitLdap(
    authMechanism: AuthMechanism,
    defaultValues: DefaultValues
) : MetamodelInitializer<LdapProperties>(
    LdapProperties::class, File("ldap.mdl"), listOf(
        if (authMechanism == AuthMechanism.LDAP) LdapProperties::vendor.prop(
            enumPrompt(
                LdapProvider::valueOf,
                LdapProvider::values,
                "LDAP Vendor",
                defaultValues.vendor
            )
        ) else LdapProperties::vendor.constProp(LdapProvider.OTHER),
        LdapProperties::host.prop(strPrompt("LDAP Host"), nonEmptyValidator),
        LdapProperties::baseDn.prop(strPrompt("LDAP Base DN"), nonEmptyValidator),
        LdapProperties::userDn.prop(strPrompt("LDAP User DN", "CN=Users"), nonEmptyValidator),
        LdapProperties::userObjectClasses.prop(strListPrompt("LDAP User Object Classes", listOf("person", "organizationalperson", "user"))),
        LdapProperties::usernameLdapAttribute.prop(strPrompt("LDAP Username Attribute", "cn"), nonEmptyValidator),
        LdapProperties::rdnLdapAttribute.prop(strPrompt("LDAP RDN Attribute", "cn"), nonEmptyValidator),
        LdapProperties::uuidLdapAttribute.prop(strPrompt("LDAP UUID Attribute", "objectGUID"), nonEmptyValidator),
        LdapProperties::bindDnAttribute.prop(strPrompt("LDAP Bind DN attribute", "cn"), nonEmptyValidator),
        LdapProperties::groupMembershipAttributeType.prop(enumPrompt(LdapGroupMemberShipType::valueOf,
            LdapGroupMemberShipType::values,
            "LDAP Group Membership Attribute Type", LdapGroupMemberShipType.DN)),
        LdapProperties::groupNameLdapAttribute.prop(strPrompt("LDAP Group Name Attribute", "cn"), nonEmptyValidator),
        LdapProperties::groupDn.prop(strPrompt("LDAP Group DN", "ou=Groups"), nonEmptyValidator),
        LdapProperties::groupMembershipLdapAttribute.prop(strPrompt("LDAP Group Membership Attribute", "member"), nonEmptyValidator),
        LdapProperties::groupObjectClasses.prop(strListPrompt("LDAP Group Object Classes", listOf("group")))
    )
)
