/*
 * Binds FluentbitVolume.mountPath to a string prompt and nonEmptyValidator, with the file
 * fluentbit.mdl.
 */
package io.zenrivio.configurator

import java.io.File

class InitFluentbit : MetamodelInitializer<FluentbitVolume>(FluentbitVolume::class, File("fluentbit.mdl"), listOf(
    prop(FluentbitVolume::mountPath, strPrompt("Fluentbit volume mountPath"), nonEmptyValidator),
))
