/*
 * Splits an answer on commas and trims each piece. An empty answer gives a list holding one empty
 * string.
 */
package io.zenrivio.configurator

internal object PromptStrListPromptClosure : (String) -> List<String> {
    override fun invoke(value: String): List<String> = value.split(',').map { it.trim() }
}
