/*
 * Matrix error with a fixed message and exit code 3, and no cause.
 */
package io.zenrivio.installer

class KubectlUpgradeClient : KubectlMatrixError("You must upgrade helm client", 3)
