/*
 * Maps models built by the shared fixture straight into the common output, without files or
 * processes. The tests check how the authentication mode, node isolation, EKS settings and ingress
 * configuration shape that output. Each test compares models that differ in one input, so a change
 * in ModelMapper shows up as a specific field difference.
 */
package io.zenrivio.configurator

import arrow.core.None
import arrow.core.Some
import io.zenrivio.model
import io.zenrivio.installer.Options
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ModelMapperTest {
    /**
     * Uses default Options() for every mapping, so only the model varies between cases.
     */
    private fun map(model: MetaZenrivioConfigurator) = ModelMapper().mapCommon(model, Options())

    @Test
    fun `each authentication mode maps its own security sections`() {
        // LDAP yields a read-only directory section and no super-admin group. There is no customer
        // user either, because the fixture leaves customerAccess empty for LDAP.
        val ldap = map(model(AuthMechanism.LDAP, Access.LdapAccess("m2m", "pw", "admins")))
        assertEquals("ldap", ldap.global.security_root.provider)
        assertEquals("uid=m2m,ou=users,dc=example,dc=com", ldap.global.security_root.ldap.getOrNull()!!.user_dn)
        assertEquals("READ_ONLY", ldap.ldap.getOrNull()!!.editmode)
        assertEquals(None, ldap.customerUser)
        assertEquals(None, ldap.global.securityAccess.superAdminGroup)

        // Keycloak gets no LDAP section, the super-admin group zenrivio-super-admins and the
        // fixture's customer/cpw user. Its m2m password pw comes from the default access.
        val keycloak = map(model(AuthMechanism.KEYCLOAK))
        assertEquals("keycloak", keycloak.global.security_root.provider)
        assertEquals(None, keycloak.global.security_root.ldap)
        assertEquals(Some("zenrivio-super-admins"), keycloak.global.securityAccess.superAdminGroup)
        assertEquals(Some(OutputCustomerUser("customer", "cpw")), keycloak.customerUser)
        assertEquals("pw", keycloak.m2mPassword)

        val sso = map(model(AuthMechanism.SSO))
        assertEquals("sso", sso.global.security_root.provider)
        assertEquals("acc", sso.global.security_root.sso.getOrNull()!!.cryptrAccountDomain)
        assertEquals(Some(OutputCustomerSSO("https://cryptr", "org", "kc", "kcs")), sso.sso)

        // FreeIPA also gets an LDAP section, since the fixture sets ldap for FREEIPA, but that
        // section is WRITABLE. The super-admin group comes from the FreeIPA access.
        val freeipa = map(model(AuthMechanism.FREEIPA, Access.FreeipaAccess("super", "admins", "m2m", "pw")))
        assertEquals("freeipa", freeipa.global.security_root.provider)
        assertEquals("WRITABLE", freeipa.ldap.getOrNull()!!.editmode)
        assertEquals(Some("super"), freeipa.global.securityAccess.superAdminGroup)
    }

    @Test
    fun `node isolation adds affinities and tolerations for common and each platform`() {
        // Without isolation there is no affinity and no prometheus section, and nodeIsolation is
        // NONE.
        val plain = map(model(AuthMechanism.KEYCLOAK))
        assertEquals(None, plain.global.commonAffinity)
        assertEquals(None, plain.observability_prometheus)
        assertEquals(NodeIsolation.NONE, plain.global.nodeIsolation)

        // With isolation, common workloads require nodes with the value common and tolerate
        // common, fluentbit tolerates platform, and prometheus appears.
        val isolated = map(model(AuthMechanism.KEYCLOAK, nodeIsolation = true))
        assertEquals(NodeIsolation.PLATFORM_ISOLATED, isolated.global.nodeIsolation)
        val common = isolated.global.commonAffinity.getOrNull()!!
        assertEquals(listOf("common"), common.nodeAffinity.requiredDuringSchedulingIgnoredDuringExecution.nodeSelectorTerms[0].matchExpressions[0].values)
        assertEquals("common", isolated.global.commonTolerations.getOrNull()!![0].value)
        assertEquals("platform", isolated.fluentbit.tolerations.getOrNull()!![0].value)
        assertTrue(isolated.observability_prometheus.isSome())
        // Platform ids start at 1, so the second platform has id 2 and requires nodes whose value
        // is "2".
        val second = isolated.platforms[1]
        assertEquals(2, second.id)
        assertEquals(listOf("2"), second.platformAffinity.getOrNull()!!.nodeAffinity.requiredDuringSchedulingIgnoredDuringExecution.nodeSelectorTerms[0].matchExpressions[0].values)
        assertEquals("io.zenrivio/platform-assignable", second.platformTolerations.getOrNull()!![0].key)
    }

    @Test
    fun `ingress service follows EKS and the ingress configuration`() {
        // EKS with the second field true gives an nlb type, an internal annotation of "true" and a
        // hostname annotation ending in a dot, with L3 config.
        val eks = map(model(AuthMechanism.KEYCLOAK, eksConfig = Some(EKSConfig(Some("arn:role"), true)))).ingress_nginx.controller
        assertEquals("nlb", eks.service.annotations[INGRESS_ANNOTATION_AWS_LB_TYPE])
        assertEquals("true", eks.service.annotations[INGRESS_ANNOTATION_AWS_LB_INTERNAL])
        assertEquals("demo-zenrivio.example.com.", eks.service.annotations[INGRESS_ANNOTATION_HOSTNAME])
        assertEquals(OutputIngressNginxControllerConfig.L3, eks.config)

        // With neither EKS nor an ingress configuration, the hostname annotation is the only one
        // present.
        val default = map(model(AuthMechanism.KEYCLOAK)).ingress_nginx.controller
        assertEquals(setOf(INGRESS_ANNOTATION_HOSTNAME), default.service.annotations.keys)

        // A first field of false plus node ports 30080 and 30443 gives a NodePort service carrying
        // both ports with L7 config. With true and L4, below, the service is a LoadBalancer.
        val nodePorts = IngressConfig(false, LoadBalancerType.L7, Some(IngressConfigNodePort(Some(30080), Some(30443))))
        val custom = map(model(AuthMechanism.KEYCLOAK, ingressConfig = Some(nodePorts))).ingress_nginx.controller
        assertEquals(OutputServiceType.NodePort, custom.service.type)
        assertEquals(Some(OutputIngressNginxControllerServiceNodePorts(Some(30080), Some(30443))), custom.service.nodePorts)
        assertEquals(OutputIngressNginxControllerConfig.L7, custom.config)
        val l4 = map(model(AuthMechanism.KEYCLOAK, ingressConfig = Some(IngressConfig(true, LoadBalancerType.L4)))).ingress_nginx.controller
        assertEquals(OutputServiceType.LoadBalancer, l4.service.type)
        assertEquals(OutputIngressNginxControllerConfig.L4, l4.config)
    }
}
