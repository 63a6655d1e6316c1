/*
 * Builds the Proxy metamodel from three optional directives: HTTP, HTTPS and no-proxy. Each sits
 * behind a yes/no question that defaults to no. Each value prompt is prefilled from
 * defaultValues.proxy, where getOrNull() gives null when no default is set. proxy.mdl is passed as
 * loadPath.
 */
package io.zenrivio.configurator

import java.io.File

/**
 * The HTTP proxy accepts only http URLs, and the HTTPS proxy accepts http or https. The no-proxy
 * value has no validator.
 */
class InitProxyParameters(defaultValues: DefaultValues) : MetamodelInitializer<Proxy>(
    clazz = Proxy::class,
    loadPath = File("proxy.mdl"),
    metadataList = listOf(
        prop(
            Proxy::httpProxy,
            optionPrompt(
                "Do you want to define a HTTP Proxy directive ?",
                strPrompt("HTTP Proxy", defaultVal = defaultValues.proxy.httpProxy.getOrNull()),
                defaultVal = false
            ),
            optionValidator(urlValidator(protocols = listOf("http")))
        ),
        prop(
            Proxy::httpsProxy,
            optionPrompt(
                "Do you want to define a HTTPS Proxy directive ?",
                strPrompt("HTTPS Proxy", defaultVal = defaultValues.proxy.httpsProxy.getOrNull()),
                defaultVal = false
            ),
            optionValidator(urlValidator(protocols = listOf("http", "https")))
        ),
        prop(
            Proxy::noProxy,
            optionPrompt(
                "Do you want to define a NO Proxy directive ?",
                strPrompt("No Proxy", defaultVal = defaultValues.proxy.noProxy.getOrNull()),
                defaultVal = false
            )
        )
    )
)
