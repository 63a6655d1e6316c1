/*
 * Lists the components that describe can report on, each with its help text.
 */
package io.zenrivio.installer

enum class DescribeComponent(val help: String) {

    Entrypoint(
        "provides IP and hostname to use to get to platform webinterface"
    )
}
