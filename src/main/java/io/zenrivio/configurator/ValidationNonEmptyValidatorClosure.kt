/*
 * Rejects only the empty string, with a fixed message, and passes every other string through as
 * Right.
 */
package io.zenrivio.configurator

import arrow.core.Either
import arrow.core.left
import arrow.core.right

object ValidationNonEmptyValidatorClosure : (String) -> Either<String, String> {
    /**
     * Whitespace-only input such as " " has a nonzero length, so it passes.
     */
    override fun invoke(value: String): Either<String, String> =
            if (value.isEmpty()) "Empty value not allowed".left()
            else value.right()
}
