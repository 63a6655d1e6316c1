package io.zenrivio.configurator

import arrow.core.Some

internal object PromptDepPromptClosure1x1 : (Any) -> Some<Any> {
    override fun invoke(it: Any) = Some(it)
}
