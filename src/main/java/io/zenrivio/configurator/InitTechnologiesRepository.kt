/*
 * Sets up how a TechnologiesRepository is filled in by giving MetamodelInitializer the class, the
 * file technologiesrepository.mdl and four property definitions in order. Each dependent prompt
 * comes after the flag that its depPrompt call names.
 */
package io.zenrivio.configurator

import java.io.File

/**
 * The url entry passes an extra true to depPrompt, which the registry entry does not, and gives
 * urlValidator the schemes http and https.
 */
class InitTechnologiesRepository : MetamodelInitializer<TechnologiesRepository>(
        TechnologiesRepository::class,
        File("technologiesrepository.mdl"),
        listOf(
                prop(TechnologiesRepository::internal, "Is the technologies repository an internal one, for offline deployment ?".boolPrompt()),
                prop(TechnologiesRepository::url, depPrompt(TechnologiesRepository::internal, "Url of the technology repository".strPrompt(), true), optionValidator(urlValidator(listOf("http", "https")))),
                prop(TechnologiesRepository::dedicatedRegistry, "Does the technology repository use a different Docker registry than the product ?".boolPrompt()),
                prop(TechnologiesRepository::registry, depPrompt(TechnologiesRepository::dedicatedRegistry, "Docker registry for the technologies repository".strPrompt()), optionValidator(registryValidator))
        )
)
