/*
 * Checks a size answer in three steps: it must parse as an Int, be at least stepValue, and be a
 * whole multiple of stepValue. The first test that fails decides the BadPrompt message.
 */
package io.zenrivio.configurator

internal class PromptMaxAppStorageSizePromptClosure(val stepValue: Int) : (String) -> PromptResult<Int> {
    override fun invoke(value: String): PromptResult<Int> {
        val number = try {
            Integer.parseInt(value)
        } catch (e: NumberFormatException) {
            return BadPrompt("'$value' is not a number")
        }
        if (number < stepValue) {
            return BadPrompt("Number '$value' is lower than the minimum required '$stepValue'")
        }
        // With stepValue 5, the answer 3 fails the minimum above, 12 fails here and 15 passes.
        if (number % stepValue != 0) {
            return BadPrompt("Number '$value' in not a multiple of the step '$stepValue'")
        }
        return OKPrompt(number)
    }
}
