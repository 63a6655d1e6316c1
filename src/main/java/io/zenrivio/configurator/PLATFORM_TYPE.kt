/*
 * Maps each platform kind to the lowercase string carried in its type field.
 */
package io.zenrivio.configurator

enum class PLATFORM_TYPE(
    val type: String
) {
    COMMON("common"),
    PLATFORM("platform")
}
