/*
 * Accepts every value, returns it unchanged as Right and never produces Left.
 */
package io.zenrivio.configurator

import arrow.core.Either
import arrow.core.right

object ValidationOkValidatorClosure : (Any) -> Either<Any, Any> {
    override fun invoke(value: Any): Either<Any, Any> =
            value.right()
}
