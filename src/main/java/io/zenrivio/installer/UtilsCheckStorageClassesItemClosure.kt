/*
 * Supplies a message stating that the captured storage class exists.
 */
package io.zenrivio.installer

internal class UtilsCheckStorageClassesItemClosure (private val storageClass: String): () -> String {
    override fun invoke(): String {
        return "storageClass $storageClass exist"
    }
}
