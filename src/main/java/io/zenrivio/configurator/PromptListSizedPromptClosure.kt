/*
 * Once the item count n is known, starts listSizedPromptRec with an empty list and the captured
 * name, item prompt and earlier answers.
 */
package io.zenrivio.configurator

import kotlin.reflect.KParameter

internal class PromptListSizedPromptClosure<T>(
    val previousPropValues: Map<KParameter, Any?>,
    val name: String,
    val itemPrompt: (propValues: Map<KParameter, Any?>) -> PromptResult<T>
) : (Int) -> PromptResult<List<T>> {
    override fun invoke(n: Int): PromptResult<List<T>> = listSizedPromptRec(
        name, itemPrompt, previousPropValues, emptyList(), n
    )
}
