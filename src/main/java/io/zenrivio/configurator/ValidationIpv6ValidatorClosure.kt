/*
 * Checks a string as an IPv6 address with the Apache Commons validator, and a valid input comes
 * back unchanged on Right.
 */
package io.zenrivio.configurator

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import org.apache.commons.validator.routines.InetAddressValidator

object ValidationIpv6ValidatorClosure : (String) -> Either<String, String> {
    /**
     * Otherwise Left carries a message that quotes the input.
     */
    override fun invoke(value: String): Either<String, String> =
            if (InetAddressValidator.getInstance().isValidInet6Address(value)) value.right()
            else "Invalid IPV6 address '$value'".left()
}
