/*
 * Matrix error with a fixed message and exit code 4, and no cause.
 */
package io.zenrivio.installer

class KubectlDowngradeClient : KubectlMatrixError("You must downgrade helm client", 4)
