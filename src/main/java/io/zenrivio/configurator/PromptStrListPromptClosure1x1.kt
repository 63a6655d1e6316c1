package io.zenrivio.configurator

internal object PromptStrListPromptClosure1x1 : (String) -> List<String> {
    override fun invoke(value: String): List<String> = value.split(',').map { it.trim() }
}
