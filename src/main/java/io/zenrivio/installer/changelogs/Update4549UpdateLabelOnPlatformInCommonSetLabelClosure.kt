/*
 * Supplies the fixed log message about setting labels on platforms.
 */
package io.zenrivio.installer.changelogs

internal object Update4549UpdateLabelOnPlatformInCommonSetLabelClosure : () -> Any? {
    override fun invoke(): Any? = "set label on platforms "
}
