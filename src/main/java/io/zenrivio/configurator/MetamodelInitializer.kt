/*
 * Loads an object of type E from a YAML file with the shared Jackson mapper, then checks it with
 * the initializer's validate. If the read fails because the file is absent or its content does not
 * match the type, init falls back to prompting the user through the initializer and writes the
 * answer to the same file. Any other read error, and any validation error, is returned unchanged.
 * Failures travel as Either lefts, so init does not throw to its caller.
 */
package io.zenrivio.configurator

import arrow.core.Either
import arrow.core.flatMap
import arrow.core.left
import arrow.core.raise.either
import arrow.core.recover
import arrow.core.right
import com.fasterxml.jackson.core.JsonGenerationException
import com.fasterxml.jackson.core.JsonParseException
import com.fasterxml.jackson.databind.JsonMappingException
import com.fasterxml.jackson.databind.exc.MismatchedInputException
import io.github.oshai.kotlinlogging.KotlinLogging
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import kotlin.reflect.KClass

/**
 * Encapsulate the logic to create an metamodel object, from a file if it exists, or via prompt.
 */
abstract class MetamodelInitializer<E : Any>(
    private val type: KClass<E>,
    val file: File,
    private val initializer: Initializer<E>,
) {
    private val logger = KotlinLogging.logger {}

    /**
     * Builds the Initializer by passing the class and the property list to dataclass.
     */
    constructor(
        clazz: KClass<E>,
        loadPath: File,
        metadataList: List<PropInitializer<E, *>>
    ) : this(clazz, loadPath, dataclass(clazz, metadataList))

    fun init(): Either<ConfiguratorError, E> = readFile()
        .flatMap { validate(it) }
        .recover {
            // Only NotFoundReadObjError and BadInputReadObjError lead to the prompt. A validation
            // failure or any other read error stays a left, so a file with bad values is reported
            // rather than overwritten.
            either {
                (
                    when (it) {
                        is NotFoundReadObjError, is BadInputReadObjError -> {
                            logger.info { "Create obj ${type.simpleName} from user input" }
                            prompt()
                                .flatMap { writeFile(it) }
                        }

                        else -> it.left()
                    }
                    ).bind()
            }.bind()
        }

    /**
     * MismatchedInputException must be caught before its parent JsonMappingException. The Jackson
     * and FileNotFoundException cases must come before IOException, or they would be reported as
     * the wider error.
     */
    private fun readFile(): Either<ReadObjError, E> {
        return try {
            logger.info { "deserialize obj ${type.simpleName} from ${file.name}" }
            Init.jacksonMapper.readValue(file, type.java).right()
        } catch (e: MismatchedInputException) {
            BadInputReadObjError(file, e).left()
        } catch (e: JsonMappingException) {
            ReadObjError("The YAML file at '$file' hasn't the expected fields: ${e.message}").left()
        } catch (e: JsonParseException) {
            ReadObjError("Bad YAML format in file at '$file' hasn't the correct schema: ${e.message}").left()
        } catch (e: FileNotFoundException) {
            NotFoundReadObjError(file).left()
        } catch (e: IOException) {
            ReadObjError("file not readable at '$file'").left()
        } catch (e: Exception) {
            ReadObjError("Unexpected error reading the file '$file': ${e.message}").left()
        }
    }

    /**
     * Returns the same object on success, so init yields what was prompted. The Jackson exceptions
     * are caught ahead of IOException for the same reason as in readFile.
     */
    private fun writeFile(obj: E): Either<WriteObjError, E> {
        return try {
            logger.info { "Write obj $obj in ${file.name}" }
            Init.jacksonMapper.writeValue(file, obj)
            obj.right()
        } catch (e: JsonGenerationException) {
            WriteObjError("Bad generated YAML: ${e.message}").left()
        } catch (e: JsonMappingException) {
            WriteObjError("Bad YAML mapping: ${e.message}").left()
        } catch (e: IOException) {
            WriteObjError("file not writable at '$file'").left()
        } catch (e: Exception) {
            WriteObjError("Unexpected error writing the file '$file': ${e.message}").left()
        }
    }

    private fun validate(value: E): Either<ConfiguratorError, E> {
        return initializer.validate(value)
            .mapLeft { MdlPropValidationError(it) }
    }

    private fun prompt() = initializer
        .prompt(emptyMap())
        .fold({ it.right() }, { BadPromptError(it).left() }, { CancelledConfiguratorError().left() })
}
