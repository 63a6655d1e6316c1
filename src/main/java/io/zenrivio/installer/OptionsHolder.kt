/*
 * Mutable holder that starts with default Options; set replaces the whole value.
 */
package io.zenrivio.installer

class OptionsHolder(var value: Options = Options()) {
    fun set(options: Options) {
        value = options
    }
}
