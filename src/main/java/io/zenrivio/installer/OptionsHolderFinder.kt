package io.zenrivio.installer

import com.github.ajalt.clikt.core.CliktCommand
import com.github.ajalt.clikt.core.findOrSetObject

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

// Looks up an OptionsHolder in the context ancestors, or stores a new one in the current context.
class OptionsHolderFinder : ReadOnlyProperty<CliktCommand, OptionsHolder> {
    public override fun getValue(thisRef: CliktCommand, property: KProperty<*>): OptionsHolder {

        // findOrSetObject returns the first holder up the context chain, so every subcommand
        // shares the root's instance.
        return thisRef.currentContext.findOrSetObject { OptionsHolder() }
    }
}
