/*
 * Entry point that hands the raw arguments to SaagiectlCommand for parsing and dispatch.
 */
package io.zenrivio.installer

fun main(args: Array<String>) = SaagiectlCommand().main(args)
