/*
 * Validators for configuration values, each a function returning the accepted value on Right or an
 * error message on Left. Simple checks are built by the factory functions at the bottom, and the
 * IP and CIDR checks chain the IPV4 and IPV6 validators. The option and list factories lift a
 * single-value validator over an Option or a List. A regex composed from optional domain, image
 * name, tag and digest parts is also exposed for image references.
 */
package io.zenrivio.configurator

import arrow.core.Either
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.left
import arrow.core.recover
import arrow.core.right
import io.zenrivio.installer.extension.collectRight
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale

val nonEmptyValidator: (String) -> Either<String, String> = ValidationNonEmptyValidatorClosure

/**
 * Bounds are inclusive: 0 fails with "lower than required 1", and 65535 passes.
 */
val portValidator = intValidator(1, 65535)

val ipv4Validator: (String) -> Either<String, String> = ValidationIpv4ValidatorClosure

val ipv6Validator: (String) -> Either<String, String> = ValidationIpv6ValidatorClosure

// Falls back to the IPV6 check when the value is not a valid IPV4 address
val ipValidator: (String) -> Either<String, String> =
    { input: String ->
        ipv4Validator(input).recover {
            // bind() ends the recover block with the mapped Left, so the IPV6 error text is
            // replaced by a message that names both formats.
            ipv6Validator(input)
                .mapLeft {
                    "Invalid IPV4 and IVP6 address '$input'"
                }
                .bind()
        }
    }

/**
 * The value is split on every '/', so "a/b/c" gives three parts and takes the second error branch.
 */
val cidrValidator: (String) -> Either<String, String> =
    { input: String ->
        val cidrArray = input.split("/")
        if (cidrArray.size < 2) {
            "Invalid CIDR value '$input': it is missing a '/'".left()
        } else if (cidrArray.size != 2) {
            "Invalid CIDR value '$input': more than one '/' found".left()
        } else {
            ipv4Validator(cidrArray[0]).fold(
                {
                    ipv6Validator(cidrArray[0]).fold(
                        {
                            "Invalid IPV4 and IVP6 address '${cidrArray[0]}'".left()
                        },
                        {
                            strNumberValidator(0L, 128L)(cidrArray[1])
                                .map { input }
                        }
                    )
                },
                {
                    strNumberValidator(0L, 32L)(cidrArray[1])
                        .map { input }
                }
            )
        }
    }

private const val DOCKER_IMAGE_NAME_PART_SEPARATOR_REGEX_STRING = "(?:\\.|_|__|-*)"
private const val DOCKER_IMAGE_NAME_PART_TEXT_REGEX_STRING = "(?>[a-z0-9])+"
private const val DOCKER_IMAGE_NAME_PART_REGEX_STRING = "(?>$DOCKER_IMAGE_NAME_PART_TEXT_REGEX_STRING)(?>$DOCKER_IMAGE_NAME_PART_SEPARATOR_REGEX_STRING$DOCKER_IMAGE_NAME_PART_TEXT_REGEX_STRING)*"
private const val DOCKER_IMAGE_NAME_REGEX_STRING = "(?>$DOCKER_IMAGE_NAME_PART_REGEX_STRING)(?>/$DOCKER_IMAGE_NAME_PART_REGEX_STRING)*"
private const val DOCKER_IMAGE_TAG_REGEX_STRING = "[\\w][\\w.-]{0,127}"
private const val DOCKER_IMAGE_DIGEST_REGEX_STRING = "[A-Za-z][A-Za-z0-9]*(?:[-_+.][A-Za-z][A-Za-z0-9]*)*:[0-9A-Fa-f]{32,}"
private const val DOCKER_IMAGE_DOMAIN_TEXT_PART_REGEX_STRING = "[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?"
private const val DOCKER_IMAGE_DOMAIN_PORT_PART_REGEX_STRING = "[0-9]+"
private const val DOCKER_IMAGE_DOMAIN_REGEX_STRING = "$DOCKER_IMAGE_DOMAIN_TEXT_PART_REGEX_STRING(?:\\.$DOCKER_IMAGE_DOMAIN_TEXT_PART_REGEX_STRING)*(?::$DOCKER_IMAGE_DOMAIN_PORT_PART_REGEX_STRING)?"
/**
 * The domain and the image name form one atomic group, and each of tag and digest is optional, so
 * a bare name such as "ubuntu" matches.
 */
private const val DOCKER_IMAGE_REGEX_STRING = "^(?>(?:$DOCKER_IMAGE_DOMAIN_REGEX_STRING/)?$DOCKER_IMAGE_NAME_REGEX_STRING)(?>:$DOCKER_IMAGE_TAG_REGEX_STRING)?(?>@$DOCKER_IMAGE_DIGEST_REGEX_STRING)?$"

internal val DOCKER_IMAGE_REGEX = DOCKER_IMAGE_REGEX_STRING.toRegex()

val registryValidator: (String) -> Either<String, String> = ValidationRegistryValidatorClosure

/**
 * One shared closure is cast to every requested T, and the compiler cannot check that cast.
 */
@Suppress("UNCHECKED_CAST")
fun <T> okValidator(): (T) -> Either<String, T> =
    ValidationOkValidatorClosure as (T) -> Either<String, T>

/**
 * A null bound skips its check, so intValidator() accepts every Int.
 */
fun intValidator(min: Int? = null, max: Int? = null): (Int) -> Either<String, Int> {
    return { input: Int ->
        if (min != null && input < min) {
            "Number '$input' lower than required $min".left()
        } else if (max != null && input > max) {
            "Number '$input' higher than required $max".left()
        } else {
            input.right()
        }
    }
}

/**
 * None is accepted without calling valueValidator, and a valid Some value is wrapped again in
 * Some.
 */
fun <T> optionValidator(valueValidator: (T) -> Either<String, T>): (Option<T>) -> Either<String, Option<T>> {
    return { input: Option<T> ->
        input.fold(
            { None.right() },
            { value -> valueValidator(value).map { Some(it) } }
        )
    }
}

fun urlValidator(protocols: List<String> = emptyList()): (String) -> Either<String, String> =
    { input ->
        try {
            val url = URL(input)

            // An empty protocols list accepts a URL with any protocol that URL can parse.
            if (protocols.isNotEmpty()) {
                // Lowercasing with Locale.ROOT lets "HTTPS" match "https" whatever the default
                // locale is. For this reason, the entries in the list must already be lowercase.
                val protocol = url.protocol.lowercase(Locale.ROOT)

                if (!protocols.contains(protocol)) {
                    "Expecting an URL with one of the protocol $protocols but '${url.protocol}' was found".left()
                } else {
                    input.right()
                }
            } else {
                input.right()
            }
        } catch (e: MalformedURLException) {
            "Malformed url '$input'".left()
        }
    }

fun <T> listValidator(itemValidator: (T) -> Either<String, T>): (List<T>) -> Either<String, List<T>> {
    // Every item is validated before collectRight combines the results.
    return { input: List<T> -> input.map(itemValidator).collectRight() }
}

fun strNumberValidator(min: Long? = null, max: Long? = null): (String) -> Either<String, String> {
    return { input: String ->
        val i = input.toLongOrNull()

        // toLongOrNull returns null for text that is not a number and for values outside the Long
        // range. The original string is returned on success, and both bounds are inclusive.
        if (i == null) {
            "Invalid number '$input'".left()
        } else if (min != null && i < min) {
            "Number '$input' lower than required $min".left()
        } else if (max != null && i > max) {
            "Number '$input' higher than required $max".left()
        } else {
            input.right()
        }
    }
}
