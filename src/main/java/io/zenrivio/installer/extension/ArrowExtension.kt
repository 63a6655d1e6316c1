/*
 * Merges a list of Either results into one Either of all Right values, stopping at the first Left.
 */
package io.zenrivio.installer.extension

import arrow.core.Either
import arrow.core.raise.either

fun <L, R> List<Either<L, R>>.collectRight(): Either<L, List<R>> = either {
  this@collectRight.bindAll()
}
