/*
 * Runs the volumeChecker command in a child JVM against a temp data folder. The first run has both
 * the customer and common subfolders; the second runs after common is deleted.
 */
package io.zenrivio

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File

class VolumeCheckerTest {
    @Test
    fun `volumeChecker passes with customer and common volumes and fails when one is missing`(@TempDir dir: File) {
        File(dir, "customer").mkdir()
        File(dir, "common").mkdir()
        val ok = runCli(dir, "checker", "volumeChecker", "--data-dir-name=$dir")
        assertEquals(0, ok.exitCode, ok.output)
        // A successful check leaves common/test.txt holding "hello", which shows it really wrote
        // into the common volume.
        assertEquals("hello", File(dir, "common/test.txt").readText())
        assertTrue(ok.output.contains("Check read and write in volume common\n    OK"), ok.output)

        File(dir, "common").deleteRecursively()
        val ko = runCli(dir, "checker", "volumeChecker", "--data-dir-name=$dir")
        // 99 is the overall failure code, the same code the other checker tests see when a check
        // fails.
        assertEquals(99, ko.exitCode, ko.output)
        assertTrue(ko.output.contains("FAILURE: IO error FileNotFoundException"), ko.output)
    }
}
