/*
 * Check error for read-back text that differs from what was written.
 */
package io.zenrivio.installer.checkers

class ReadVolumeError(actual: String, expected: String) :
    CheckError(12, "failed to read the content. Expecting '$expected' but actually is '$actual'")
