package io.zenrivio.installer

internal  object UtilsEventsToStringClosure1x3 : (String) -> CharSequence {
    override fun invoke(eventMessage: String): CharSequence {
        return "\n- $eventMessage"
    }
}
