/*
 * A singleton function object that supplies a fixed storage-class check message when invoked.
 */
package io.zenrivio.installer

internal object UtilsCheckStorageClassesClosure : () -> String {
    override fun invoke(): String {
        return ">>>>>>>>>>>>>check storageClasses"
    }
}
