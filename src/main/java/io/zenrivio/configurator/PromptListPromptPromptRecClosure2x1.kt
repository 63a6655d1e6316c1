package io.zenrivio.configurator

internal class PromptListPromptPromptRecClosure2x1(
    val previousPropValues: Map<String, Any?>,
    val list: List<Any?>,
    val itemPrompt: (propValues: Map<String, Any?>) -> PromptResult<Any?>,
    val addPrompt: (propValues: Map<String, Any?>) -> PromptResult<Any?>
) : (Boolean) -> PromptResult<Any?> {
    // Keeps prompting for items while the user asks to add more
    override fun invoke(addValue: Boolean): PromptResult<Any?> {
        return if (addValue) promptRec(itemPrompt, addPrompt, previousPropValues, list)
        else OKPrompt(list)
    }
}
