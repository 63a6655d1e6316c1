/*
 * Helm matrix error with exit code 11, raised when helm's version is too high.
 */
package io.zenrivio.installer

class HelmMaxVersion : HelmMatrixError("Helm version too higher", 11)
