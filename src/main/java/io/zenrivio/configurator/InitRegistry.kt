/*
 * Builds the Registry metamodel from a single server question checked by registryValidator, with
 * registry.mdl as loadPath.
 */
package io.zenrivio.configurator

import java.io.File

class InitRegistry : MetamodelInitializer<Registry>(
    clazz = Registry::class,
    loadPath = File("registry.mdl"),
    metadataList = listOf(
        prop(
            Registry::server, strPrompt("Docker registry"), registryValidator)
    )
)
