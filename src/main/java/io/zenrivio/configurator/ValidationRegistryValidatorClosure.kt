/*
 * Accepts a string only when DOCKER_IMAGE_REGEX matches the whole of it, and otherwise returns a
 * Left that quotes the input.
 */
package io.zenrivio.configurator

import arrow.core.Either
import arrow.core.left
import arrow.core.right

object ValidationRegistryValidatorClosure : (String) -> Either<String, String> {
    override fun invoke(value: String): Either<String, String> =
            if (DOCKER_IMAGE_REGEX.matches(value)) value.right()
            else "Invalid Registry format '$value'".left()
}
