/*
 * A single shared prompt result that carries no value, since its type argument is Nothing.
 */
package io.zenrivio.configurator

object CancelledPrompt : PromptResult<Nothing>()
