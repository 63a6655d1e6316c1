/*
 * Builds terminal prompts as functions that take the constructor parameter values collected so far
 * and return a PromptResult. Base prompts read one line with clikt's prompt and map a null answer
 * to CancelledPrompt. They then parse the text through closure objects passed to flatMap or map.
 * Combinators wrap other prompts and pass the same map along, so a later prompt can read earlier
 * answers or skip, repeat or count itself by them.
 */
package io.zenrivio.configurator

import arrow.core.None
import arrow.core.Option
import com.github.ajalt.clikt.output.TermUi
import com.github.ajalt.clikt.output.TermUi.prompt
import kotlin.reflect.KParameter
import kotlin.reflect.KProperty1

// Handle 'cancel' in prompts
fun <E> E?.handleCancel(): PromptResult<E> =
  if (this == null) CancelledPrompt
  else OKPrompt(this)

/**
 * Only a BadPrompt is replaced, by whatever f returns for its error text, such as a new attempt;
 * OK and cancelled results come back unchanged.
 */
fun <T> PromptResult<T>.handleBad(f: (String) -> PromptResult<T>): PromptResult<T> =
  when (this) {
    is OKPrompt -> this
    is BadPrompt -> f(error)
    is CancelledPrompt -> this
  }

// Base prompts
fun strPrompt(text: String, defaultVal: String? = null)
  : (Map<KParameter, Any?>) -> PromptResult<String> =
  { _ ->
    prompt(text, defaultVal, showDefault = true).handleCancel()
  }

/**
 * The receiver string becomes the question, with no default.
 */
fun String.strPrompt() = strPrompt(this)

fun String.boolPrompt() = boolPrompt(this)

/**
 * The default is shown as its string form, "true" or "false"; turning the answer into a Boolean is
 * left to PromptBoolPromptClosure.
 */
fun boolPrompt(text: String, default: Boolean? = null)
  : (Map<KParameter, Any?>) -> PromptResult<Boolean> =
  { _ ->
    prompt("$text (valid answers: 'true' or 'false')",
      default?.toString())
      .handleCancel()
      .flatMap(PromptBoolPromptClosure)
  }

/**
 * The answer text goes to PromptIntPromptClosure, which turns it into the Int result.
 */
fun intPrompt(text: String, default: Int? = null)
  : (Map<KParameter, Any?>) -> PromptResult<Int> =
  { _ ->
    prompt("$text (number required)",
      default?.toString())
      .handleCancel()
      .flatMap(PromptIntPromptClosure)
  }

/**
 * The step value is found by matching the property name against parameter names in the previous
 * answers. first throws if no name matches, and the cast throws if that value is null. The default
 * shown is step times multiplier: a step of 5 with multiplier 10 offers "50". The step is also
 * handed to the parsing closure.
 */
fun maxAppStorageSizePrompt(text: String,
                            appStorageSizeStepProperty: KProperty1<SettingsService, Int?>,
                            multiplier: Int)
  : (Map<KParameter, Any?>) -> PromptResult<Int> =
  { previousPropValues: Map<KParameter, Any?>  ->
    val lastAppStorageSizeStep = previousPropValues
      .toList()
      .first { it.first.name == appStorageSizeStepProperty.name }.second as Int
    prompt("$text (number required)",
      (lastAppStorageSizeStep * multiplier).toString())
      .handleCancel()
      .flatMap(PromptMaxAppStorageSizePromptClosure(lastAppStorageSizeStep))
  }

/**
 * clikt hides the typed text and asks a second time for confirmation.
 */
fun passwordPrompt(text: String)
  : (Map<KParameter, Any?>) -> PromptResult<String> =
  { _ ->
    prompt(text, hideInput = true, requireConfirmation = true).handleCancel()
  }

/**
 * The list of valid answers comes from values(), and valueOf goes to the closure that parses the
 * answer.
 */
fun <E: Enum<E>> enumPrompt(valueOf: (String) -> E,
                            values: () -> Array<E>,
                            text: String,
                            default: E? = null)
  : (Map<KParameter, Any?>) -> PromptResult<E> =
  { _ ->
    prompt("$text (valid answers: ${values().joinToString(", ")})",
      default?.toString())
      .handleCancel()
      .flatMap(PromptEnumPromptClosure(valueOf))
  }

/**
 * map is used here rather than flatMap, so splitting the text cannot turn an answer into a bad
 * result; a default list is shown joined by ", ".
 */
fun strListPrompt(text: String, default: List<String>? = null)
  : (Map<KParameter, Any?>) -> PromptResult<List<String>> =
  { _ ->
    prompt("$text (expecting a comma-separated list)",
      default?.joinToString(", "))
      .handleCancel()
      .map(PromptStrListPromptClosure)
  }

// Add optional modifier to a prompt
fun <T> optionPrompt(text: String,
                     valuePrompt: (Map<KParameter, Any?>) -> PromptResult<T>,
                     defaultVal: Boolean? = null)
  : (Map<KParameter, Any?>) -> PromptResult<Option<T>> {
  // The yes/no question is built once and reused on every call of the returned prompt.
  val ifPrompt = boolPrompt(text, defaultVal)
  return { previousPropValues: Map<KParameter, Any?> ->
    ifPrompt(previousPropValues)
      .flatMap(PromptOptionPromptClosure(valuePrompt, previousPropValues))
  }
}

// Execute a prompt only when the value of prop is true (false if negateProp is set)
fun <T> depPrompt(prop: KProperty1<*,Boolean>,
                  subPrompt: (Map<KParameter, Any?>) -> PromptResult<T>,
                  negateProp: Boolean = false)
  : (Map<KParameter, Any?>) -> PromptResult<Option<T>> =
  { previousPropValues ->
    val propValue = previousPropValues
      .toList().first { it.first.name == prop.name }.second as Boolean
    if ((!negateProp && propValue) || (negateProp && !propValue))
      subPrompt(previousPropValues).map(PromptDepPromptClosure())
    else OKPrompt(None) // Prompt skipped !
  }

fun <T> listPrompt(itemPrompt: (Map<KParameter, Any?>) -> PromptResult<T>,
                   textAdd: String = "Set another value ?",
                   defaultAdd: Boolean = false)
  : (Map<KParameter, Any?>) -> PromptResult<List<T>> {
  val addPrompt = boolPrompt(textAdd, defaultAdd)
  return { previousPropValues: Map<KParameter, Any?> ->
    listPromptRec(itemPrompt, addPrompt, previousPropValues, emptyList())
  }
}

/**
 * The item count comes from promptAndValidate on sizeInitializer, and name labels each item
 * header.
 */
fun <T> listSizedPrompt(itemPrompt: (Map<KParameter, Any?>) -> PromptResult<T>,
                        sizeInitializer: SimpleInitializer<Int>,
                        name: String)
  : (Map<KParameter, Any?>) -> PromptResult<List<T>> =
   { previousPropValues: Map<KParameter, Any?> ->
    promptAndValidate(sizeInitializer, previousPropValues)
      .flatMap(PromptListSizedPromptClosure(previousPropValues, name, itemPrompt))
  }

// Recursive definition of listPrompt
internal fun <T> listPromptRec(itemPrompt: (Map<KParameter, Any?>) -> PromptResult<T>,
                               addPrompt: (Map<KParameter, Any?>) -> PromptResult<Boolean>,
                               previousPropValues: Map<KParameter, Any?>,
                               acc: List<T>)
  : PromptResult<List<T>> =
  itemPrompt(previousPropValues)
    .flatMap { item -> OKPrompt(acc + item) }
    .flatMap { list ->
      addPrompt(previousPropValues)
        .flatMap(PromptListPromptRecClosure(previousPropValues, list, itemPrompt, addPrompt))
    }


// Recursive definition of listSizedPrompt: prompts n more items
internal fun <T> listSizedPromptRec(
  name: String,
  itemPrompt: (Map<KParameter, Any?>) -> PromptResult<T>,
  previousPropValues: Map<KParameter, Any?>,
  acc: List<T>,
  n: Int)
  : PromptResult<List<T>> {
  // Headers count from one: with two items gathered, this prints "== name #3".
  TermUi.echo("== $name #${acc.size + 1}")
  return itemPrompt(previousPropValues)
    .flatMap { item -> OKPrompt(acc + item) }
    .flatMap { list ->
      when {
        // n counts the items still to ask, including the one just read. Any n of 1 or less ends
        // the list, so n of 0 still asks once; n of 3 asks three items.
        n > 1 ->
          listSizedPromptRec(name, itemPrompt, previousPropValues, list, n - 1)
        else -> OKPrompt(list)
      }
    }
}
