package io.zenrivio.installer

internal class UtilsCheckStorageClassesClosure2x1 (private val storageClass: String): () -> String {
    override fun invoke(): String {
        return "storageClass $storageClass exist"
    }
}
