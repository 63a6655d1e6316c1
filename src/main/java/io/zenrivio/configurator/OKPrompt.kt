/*
 * Wraps a successful prompt answer as a PromptResult carrying its value.
 */
package io.zenrivio.configurator

data class OKPrompt<T>(val value: T) : PromptResult<T>()
