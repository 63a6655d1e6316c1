/*
 * Groups the describe subcommands, one DescribeSubCommand per DescribeComponent entry; the group's
 * own run does nothing.
 */
package io.zenrivio.installer

import com.github.ajalt.clikt.core.CliktCommand
import com.github.ajalt.clikt.core.subcommands

class DescribeCommand : CliktCommand(help = "Displays informations on your Zenrivio cluster", name = "describe") {

    override fun run() {
    }

    init {
        subcommands(DescribeComponent.entries.map { DescribeSubCommand(it) })
    }
}
