/*
 * Tests the configurator's input validators by calling them directly, without the CLI. Each
 * validator returns an Arrow Either: the right side holds the accepted value and the left side the
 * exact error message, so most assertions compare whole Either values. The storage-size rule is
 * the one exception and returns OKPrompt or BadPrompt instead.
 */
package io.zenrivio.configurator

import arrow.core.left
import arrow.core.right
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ValidationTest {
    @Test
    fun `cidr validator accepts IPv4 and IPv6 ranges and refuses the rest`() {
        assertEquals("10.0.0.0/8".right(), cidrValidator("10.0.0.0/8"))
        assertEquals("fd00::/64".right(), cidrValidator("fd00::/64"))
        assertEquals("Invalid CIDR value '10.0.0.1': it is missing a '/'".left(), cidrValidator("10.0.0.1"))
        assertEquals("Invalid CIDR value '10.0.0.0/8/1': more than one '/' found".left(), cidrValidator("10.0.0.0/8/1"))
        // A prefix length of 33 is one above the IPv4 maximum of 32, so the address part is
        // accepted but the number after the slash is refused.
        assertEquals("Number '33' higher than required 32".left(), cidrValidator("10.0.0.0/33"))
        // The octet 300 is above 255, so the address itself is refused even though the prefix /8
        // is valid.
        assertEquals("Invalid IPV4 and IVP6 address '300.0.0.1'".left(), cidrValidator("300.0.0.1/8"))
    }

    @Test
    fun `registry validator follows the docker image reference format`() {
        // A host with a port and a path is accepted, and so is a bare host name.
        assertTrue(registryValidator("registry.example.com:5000/zenrivio").isRight())
        assertTrue(registryValidator("localhost").isRight())
        assertEquals("Invalid Registry format 'Registry/UPPER'".left(), registryValidator("Registry/UPPER"))
        // A scheme prefix is not part of a registry reference, so it is refused.
        assertTrue(registryValidator("https://registry.example.com").isLeft())
    }

    @Test
    fun `url validator checks syntax and allowed protocols`() {
        // urlValidator takes the allowed protocols and returns the validator function, which is
        // then applied to the URL.
        assertEquals("https://x.example".right(), urlValidator(listOf("http", "https"))("https://x.example"))
        assertEquals(
            "Expecting an URL with one of the protocol [http] but 'https' was found".left(),
            urlValidator(listOf("http"))("https://proxy:3128")
        )
        // Called with its default protocol list; "proxy:3128" has no "//" authority, and the
        // validator reports it as malformed rather than as a wrong protocol.
        assertEquals("Malformed url 'proxy:3128'".left(), urlValidator()("proxy:3128"))
    }

    @Test
    fun `url prefix and int validators enforce their bounds`() {
        assertEquals("demo42".right(), validateUrlPrefix("demo42"))
        assertTrue(validateUrlPrefix("").isLeft())
        // Thirteen letters is over the length limit, while the six characters of "demo42" pass;
        // the hyphen in "de-mo" is refused.
        assertTrue(validateUrlPrefix("abcdefghijklm").isLeft())
        assertTrue(validateUrlPrefix("de-mo").isLeft())
        // Both ends of the port range 1..65535 are inclusive: 65535 passes, while 0 and 65536 each
        // fail with their own bound in the message.
        assertEquals(65535.right(), portValidator(65535))
        assertEquals("Number '0' lower than required 1".left(), portValidator(0))
        assertEquals("Number '65536' higher than required 65535".left(), portValidator(65536))
    }

    @Test
    fun `max storage size must be a number, at least the step and a multiple of it`() {
        // With a step of 1000, 3000 passes as 3 × 1000 and comes back as an Int. 500 fails because
        // it is below the step. 1500 fails because 1500 % 1000 = 500.
        val rule = PromptMaxAppStorageSizePromptClosure(1000)
        assertEquals(OKPrompt(3000), rule("3000"))
        assertEquals(BadPrompt("'lots' is not a number"), rule("lots"))
        assertEquals(BadPrompt("Number '500' is lower than the minimum required '1000'"), rule("500"))
        assertEquals(BadPrompt("Number '1500' in not a multiple of the step '1000'"), rule("1500"))
    }
}
