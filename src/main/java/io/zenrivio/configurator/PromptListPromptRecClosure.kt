/*
 * Handles the answer to whether another item should be added. True hands the item and add prompts,
 * the earlier answers and the list so far back to listPromptRec, while false ends with the
 * collected list as the result.
 */
package io.zenrivio.configurator

import kotlin.reflect.KParameter

internal class PromptListPromptRecClosure<T>(
    val previousPropValues: Map<KParameter, Any?>,
    val list: List<T>,
    val itemPrompt: (propValues: Map<KParameter, Any?>) -> PromptResult<T>,
    val addPrompt: (propValues: Map<KParameter, Any?>) -> PromptResult<Boolean>
) : (Boolean) -> PromptResult<List<T>> {
    // Keeps prompting for items while the user asks to add more
    override fun invoke(addValue: Boolean): PromptResult<List<T>> {
        return if (addValue) listPromptRec(itemPrompt, addPrompt, previousPropValues, list)
        else OKPrompt(list)
    }
}
