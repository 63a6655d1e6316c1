package io.zenrivio.configurator

internal class PromptListSizedPromptClosure1x1(
    val previousPropValues: Map<String, Any?>,
    val name: String,
    val itemPrompt: (propValues: Map<String, Any?>) -> PromptResult<Any?>
) : (Int) -> PromptResult<Any?> {
    override fun invoke(n: Int): PromptResult<Any?> = promptRec(
        name, itemPrompt, previousPropValues, emptyList(), n
    )
}
