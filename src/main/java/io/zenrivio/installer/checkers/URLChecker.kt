package io.zenrivio.installer.checkers

import arrow.core.Either
import arrow.core.raise.either
import io.zenrivio.configurator.OutputInstaller

class URLChecker(
    private val installer: OutputInstaller,
) : Checker<Unit>("URL Checks") {
    override fun check(reporter: CheckReporter): Either<CheckError, Unit> = either {
        configureProxy(installer)

        val probes = urlMap.map { ProbeUrlChecker(it) }
        CheckerUnion(99, probes).run(reporter).bind()
    }
}
