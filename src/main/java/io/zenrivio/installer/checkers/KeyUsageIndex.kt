/*
 * Bit positions in the X.509 key usage boolean array for digital signature and key encipherment.
 */
package io.zenrivio.installer.checkers

object KeyUsageIndex {
    const val digitalSignature = 0
    const val keyEncipherment = 2
}
