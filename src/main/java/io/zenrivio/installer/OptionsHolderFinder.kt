package io.zenrivio.installer

import com.github.ajalt.clikt.core.CliktCommand

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

// Looks up an OptionsHolder in the context ancestors, or stores a new one in the current context.
class OptionsHolderFinder : ReadOnlyProperty<CliktCommand, OptionsHolder> {
    public override fun getValue(thisRef: CliktCommand, property: KProperty<*>): OptionsHolder {

        val current = thisRef.currentContext
        return current.ancestors().mapNotNull { it.obj as? OptionsHolder }.firstOrNull() ?: {
            val newOne = OptionsHolder()
            current.obj = newOne
            newOne
        }()
    }
}
