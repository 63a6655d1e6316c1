/*
 * Sets up a MetaUrl from url.mdl with two string prompts, suffix then domain, each checked by
 * nonEmptyValidator.
 */
package io.zenrivio.configurator

import java.io.File

class InitUrl : MetamodelInitializer<MetaUrl>(
        MetaUrl::class,
        File("url.mdl"),
        listOf(
                prop(MetaUrl::urlSuffix, "Platform url suffix".strPrompt(), nonEmptyValidator),
                prop(MetaUrl::domain, "Platform url domain".strPrompt(), nonEmptyValidator)
        )
)
