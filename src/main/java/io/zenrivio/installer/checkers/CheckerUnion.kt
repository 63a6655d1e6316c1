/*
 * Combines several checkers into one that succeeds only when every child succeeds. The children
 * start together on the IO dispatcher, and any failures become causes of a single CheckError
 * carrying the union's exit code.
 */
package io.zenrivio.installer.checkers

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking

class CheckerUnion(
    private val exitCode: Int,
    private val checkers: Iterable<Checker<*>>
) : Checker<Unit>("") {

    constructor(exitCode: Int, vararg checkers: Checker<*>) : this(
        exitCode,
        checkers.asIterable()
    )

    /**
     * run calls check directly, while each child is invoked through its own run.
     */
    override fun run(reporter: CheckReporter): Either<CheckError, Unit> = check(reporter)

    override fun check(reporter: CheckReporter): Either<CheckError, Unit> {
        // Runs every checker concurrently and gathers all failures
        val errors = runBlocking(Dispatchers.IO) {
            checkers
                .map {
                    async {
                        it.run(reporter)
                    }
                }
                .awaitAll()
        }
            .flatMap {
                when (it) {
                    is Either.Left -> listOf(it.value)
                    is Either.Right -> emptyList()
                }
            }
        // Example: with three children where two return Left, the result is one CheckError holding
        // those two errors in checker order.
        return if (errors.isEmpty()) Unit.right()
        else CheckError(exitCode, causeErrors = errors).left()
    }
}
