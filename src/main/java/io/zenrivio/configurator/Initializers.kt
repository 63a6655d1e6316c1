/*
 * Checks a URL prefix and returns either an error message or the value.
 */
package io.zenrivio.configurator

import arrow.core.Either
import arrow.core.left
import arrow.core.right

/**
 * For example, "app01" passes, while "my-app" fails on the hyphen and a 13-character string fails
 * on length.
 */
fun validateUrlPrefix(value: String): Either<String, String> =
        if (value.isEmpty() || value.length > 12 || !"[a-zA-Z0-9]*".toRegex().matches(value)) {
            "Incorrect URL prefix '$value'. It must be alphanumeric and 1 to 12 characters long".left()
        } else {
            value.right()
        }
