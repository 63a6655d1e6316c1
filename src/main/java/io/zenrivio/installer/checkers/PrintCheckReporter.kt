/*
 * Prints check progress to standard output. Each start prints its title and returns a reporter one
 * indent level deeper, so nested results line up under their parent. end prints OK, or FAILURE
 * with the error message; debug mode adds the cause and its stack trace.
 */
package io.zenrivio.installer.checkers

import arrow.core.Either

/**
 * Simple reporter printing to console.
 */
class PrintCheckReporter(private val indenter: Indenter = ConstantIndenter("  "), private val debug: Boolean = false) : CheckReporter {


    override fun start(title: String): PrintCheckReporter {
        println(indenter.indent(title))
        // Messages for the started check go through the returned reporter, which keeps the debug
        // flag.
        return PrintCheckReporter(indenter.indenter(title), debug)
    }

    override fun print(message: String) {
        println(indenter.indent(message))
    }

    override fun end(res: Either<CheckError, *>) {
        when (res) {
            is Either.Left -> {
                val error = res.value
                if (error.message != null) println(indenter.indent("FAILURE: ${error.message}"))
                else println(indenter.indent("FAILURE"))

                if (debug && error.cause != null) {
                    println(indenter.indent("Cause: ${error.cause?.message} (${error.cause?.javaClass?.simpleName})"))
                    error.cause?.printStackTrace()
                }
            }
            is Either.Right -> {
                println(indenter.indent("OK"))
            }
        }
    }
}
