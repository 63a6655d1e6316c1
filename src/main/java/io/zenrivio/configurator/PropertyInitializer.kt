/*
 * Builds Initializer values that obtain configuration values by prompting, each pairing a prompt
 * function with a validator; the prompt receives the values already chosen, keyed by constructor
 * parameter. Property builders bind an initializer to a KProperty1 so DataclassInitializer can
 * assemble a type from them, and the list, sized-list and option builders reuse an item
 * initializer's prompt and validate by method reference. promptAndValidate runs one initializer
 * until its value validates.
 */
package io.zenrivio.configurator

import arrow.core.Either
import arrow.core.Option
import com.github.ajalt.clikt.output.TermUi
import kotlin.reflect.KClass
import kotlin.reflect.KParameter
import kotlin.reflect.KProperty1

fun <M : Any, T> prop(prop: KProperty1<M, T>, prompt: (Map<KParameter, Any?>) -> PromptResult<T>, validator: (T) -> Either<String, T> = okValidator()): PropInitializer<M, T> {
  return PropInitializer(prop, SimpleInitializer(prompt, validator))
}

fun <M : Any, T> prop(prop: KProperty1<M, T>, initializer: Initializer<T>): PropInitializer<M, T> {
  return PropInitializer(prop, initializer)
}

/**
 * JvmName is needed because this extension compiles to the same JVM signature as the top-level
 * prop(prop, prompt, validator).
 */
@JvmName("propOf")
fun <M : Any, T> KProperty1<M, T>.prop(prompt: (Map<KParameter, Any?>) -> PromptResult<T>, validator: (T) -> Either<String, T> = okValidator()): PropInitializer<M, T> =
  prop(this, prompt, validator)

/**
 * Renamed on the JVM for the same reason, since it would otherwise clash with the top-level
 * constProp(prop, value).
 */
@JvmName("constPropOf")
fun <M : Any, T : Any> KProperty1<M, T>.constProp(value: T): PropInitializer<M, T> = constProp(this, value)

fun <M : Any, T : Any> constProp(prop: KProperty1<M, T>, value: T): PropInitializer<M, T> {
  // The prompt ignores the previous values and yields value on every call.
  return prop(prop, { OKPrompt(value) })
}

fun <T : Any> dataclass(type: KClass<T>, props: List<PropInitializer<T, *>>): Initializer<T> {
  return DataclassInitializer(type, props)
}

fun <T : Any> list(itemInitializer: Initializer<T>, textAdd: String = "Set another value ?", defaultAdd: Boolean = false): Initializer<List<T>> {
  return SimpleInitializer(listPrompt(itemInitializer::prompt, textAdd, defaultAdd), listValidator(itemInitializer::validate))
}

fun <T : Any> listSized(itemInitializer: Initializer<T>, sizeInitializer: SimpleInitializer<Int>, textIntermediate: String): Initializer<List<T>> {
  return SimpleInitializer(listSizedPrompt(itemInitializer::prompt, sizeInitializer, textIntermediate), listValidator(itemInitializer::validate))
}

fun <T : Any> option(text: String, valueInitializer: Initializer<T>, defaultVal: Boolean? = null): Initializer<Option<T>> {
  return SimpleInitializer(optionPrompt(text, valueInitializer::prompt, defaultVal), optionValidator(valueInitializer::validate))
}

fun <T : Any> constInit(value: T): Initializer<T> {
  return SimpleInitializer({ OKPrompt(value) }, okValidator())
}

fun size(txtPrompt: String, min: Int, max: Int): SimpleInitializer<Int> {
  return SimpleInitializer(intPrompt(txtPrompt), intValidator(min, max))
}

// Prompts until the value passes validation, echoing each validation error before asking again
fun <T : Any> promptAndValidate(propInit: Initializer<T>, previousPropValues: Map<KParameter, Any?>): PromptResult<T> {
  return propInit.prompt(previousPropValues)
      .flatMap {
        // A Left message becomes BadPrompt and a Right value becomes OKPrompt, so a rejected value
        // reaches handleBad below.
        propInit.validate(it).fold(
            { s -> BadPrompt(s) },
            { v -> OKPrompt(v) }
        )
      }
      .handleBad {
        TermUi.echo(it)
        // Each retry is a new recursive call with the same previous values.
        promptAndValidate(propInit, previousPropValues)
      }

}
