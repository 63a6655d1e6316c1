/*
 * Exposes each mutable property of a class as a command-line option named after the property, then
 * copies the parsed values onto an instance. Options are registered on the command while the
 * object is constructed, so construction must come before the command parses its arguments. After
 * parsing, set writes each supplied value into the target. loadFile can first fill the same
 * instance from a file, and options given on the command line then override it.
 */
package io.zenrivio.installer

import arrow.core.Either
import arrow.core.left
import arrow.core.raise.either
import arrow.core.right
import com.github.ajalt.clikt.core.CliktCommand
import com.github.ajalt.clikt.parameters.options.OptionWithValues
import com.github.ajalt.clikt.parameters.options.convert
import com.github.ajalt.clikt.parameters.options.option
import io.zenrivio.configurator.Init
import java.io.File
import java.time.Duration
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KType
import kotlin.reflect.full.declaredMemberProperties
import kotlin.reflect.full.starProjectedType

class CliktBeanOptions<T: Any>(
    private val cmd: CliktCommand,
    kClass: KClass<T>
) {
    /**
     * The value is read when the applier runs, not when it is built; null means the option was
     * absent, so the property keeps its current value.
     */
    private fun <R> newOptionApplier(o: OptionWithValues<*, *, *>, kProp: KMutableProperty1<T, R>): (T) -> Unit =
        { instance ->
            val value = o.value
            if (value != null) {
                @Suppress("UNCHECKED_CAST")
                kProp.set(instance, value as R)
            }
        }

    /**
     * If the type is unsupported, bind stops here with Left before any option is registered on
     * cmd.
     */
    private fun <R> buildOptionApplier(kProp: KMutableProperty1<T, R>): Either<Unit, (T) -> Unit> = either {
        val propOption = optionFor(kProp.returnType).bind()
        val rawOpt = cmd.option("--${kProp.name}", help = propOption.help, metavar = propOption.metavar)
        val opt = rawOpt.convert<String, Any>(
            metavar = { localization.defaultMetavar() },
            completionCandidates = rawOpt.completionCandidatesWithDefault.default
        ) { propOption.convertor(it) }
        // An option not obtained through a delegated property is not registered on its own, so
        // this call is what makes cmd accept --name.
        cmd.registerOption(opt)
        newOptionApplier(opt, kProp)
    }

    /**
     * KType equality includes nullability, so a property typed Int? matches no branch and gets
     * Left.
     */
    private fun optionFor(kType: KType): Either<Unit, BeanPropOption> =
        when (kType) {
            String::class.starProjectedType -> StringBeanPropOption().right()
            Int::class.starProjectedType -> IntBeanPropOption().right()
            Boolean::class.starProjectedType -> BooleanBeanPropOption().right()
            Duration::class.starProjectedType -> DurationBeanPropOption().right()
            else -> Unit.left()
        }

    // Mutable properties of an unsupported type get no option.
    @Suppress("UNCHECKED_CAST")
    private val optionsAppliers: List<(T) -> Unit> =
        kClass.declaredMemberProperties
            .filterIsInstance<KMutableProperty1<out Any, *>>()
            .map { buildOptionApplier(it as KMutableProperty1<T, Any?>) }
            .flatMap { it.fold({ emptyList() }, { listOf(it) }) }

    /**
     * Call only after cmd has parsed its arguments.
     */
    fun set(instance: T) =
        optionsAppliers.forEach { it(instance) }
}

fun <T: Any> CliktCommand.beanOptions(kClass: KClass<T>) =
    CliktBeanOptions(this, kClass)

inline fun <reified T: Any> CliktCommand.beanOptions() = beanOptions(T::class)

@JvmName("loadFileInto")
fun <T: Any> T.loadFile(file: File) = loadFile(this, file)

fun <T: Any> loadFile(instance: T, file: File) {
    // readerForUpdating writes only the keys present in the file into the existing object; other
    // properties keep their values.
    file.inputStream().use { Init.jacksonMapper.readerForUpdating(instance).readValue<Any>(it) }
}
