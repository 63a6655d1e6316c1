/*
 * Builds a data class instance by prompting each property's initializer in the order given,
 * threading the collected constructor arguments through a PromptResult fold, then calling the sole
 * constructor with them. Validation separately runs every property validator on a built instance
 * and merges their messages.
 */
package io.zenrivio.configurator

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import kotlin.reflect.KClass
import kotlin.reflect.KFunction
import kotlin.reflect.KParameter

class DataclassInitializer<T : Any>(
    type: KClass<T>,
    props: List<PropInitializer<T, *>>,
) : Initializer<T> {

    private var modelConstructor: KFunction<T>
    private var propsByParam: Map<KParameter, PropInitializer<T, *>>
    private var validators: List<(T) -> Either<String, Any?>>

    init {
        // Only data classes with exactly one constructor are accepted; otherwise construction
        // fails with IllegalArgumentException.
        require(type.isData)
        require(type.constructors.size == 1)
        modelConstructor = type.constructors.iterator().next()
        propsByParam = props.map { propInit ->
            val param = modelConstructor.parameters.first { it.name == propInit.prop.name }
            param to propInit
        }.toMap()
        validators = props.map { propInit ->
            { model: T -> propInit.validate(model) }
        }
    }

    /**
     * Seed values from previousPropValues stay unless a prompted property replaces the same
     * parameter.
     */
    override fun prompt(previousPropValues: Map<KParameter, Any?>): PromptResult<T> =
        propsByParam.entries
            .fold<Map.Entry<KParameter, PropInitializer<T, *>>, PromptResult<Map<KParameter, Any?>>>(
                OKPrompt(previousPropValues)
            ) { acc, entry -> promptAndFoldResult(acc, entry) }
            .map { constructorArgs -> modelConstructor.callBy(constructorArgs) }

    private fun <E : Any> promptAndFoldResult(
        acc: PromptResult<Map<KParameter, Any?>>,
        propInitsByParamEntry: Map.Entry<KParameter, PropInitializer<E, *>>
    ): PromptResult<Map<KParameter, Any?>> {
        return acc.flatMap { propValues ->
            @Suppress("UNCHECKED_CAST")
            promptAndValidate(propInitsByParamEntry.value.initializer as Initializer<Any>, propValues).map { value ->
                propValues + (propInitsByParamEntry.key to value)
            }
        }
    }

    override fun validate(value: T): Either<String, T> {
        // Every validator runs, so two failures "a" and "b" give "a\nb".
        val errors = validators.mapNotNull { it(value).leftOrNull() }
        return if (errors.isEmpty()) value.right() else errors.joinToString("\n").left()
    }
}
