/*
 * Formats one event message as a dash bullet on its own line, ready for joining.
 */
package io.zenrivio.installer

internal  object UtilsEventsToStringClosure : (String) -> CharSequence {
    override fun invoke(eventMessage: String): CharSequence {
        return "\n- $eventMessage"
    }
}
