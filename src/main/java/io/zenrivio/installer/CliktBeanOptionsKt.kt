@file:JvmName("CliktBeanOptionsKt")

package io.zenrivio.installer

import com.github.ajalt.clikt.core.CliktCommand
import io.zenrivio.configurator.Init
import java.io.File
import kotlin.reflect.KClass

fun <T: Any> CliktCommand.beanOptions(kClass: KClass<T>) =
    CliktBeanOptions(this, kClass)

inline fun <reified T: Any> CliktCommand.beanOptions() = beanOptions(T::class)

@JvmName("loadFileInto")
fun <T: Any> T.loadFile(file: File) = loadFile(this, file)

fun <T: Any> loadFile(instance: T, file: File) {
    file.inputStream().use { Init.jacksonMapper.readerForUpdating(instance).readValue<Any>(it) }
}
