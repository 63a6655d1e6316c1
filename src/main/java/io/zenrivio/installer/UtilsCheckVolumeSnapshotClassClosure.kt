/*
 * A singleton function object that supplies a fixed volume-snapshot-class check message when
 * invoked.
 */
package io.zenrivio.installer

internal object UtilsCheckVolumeSnapshotClassClosure : () -> String {
    override fun invoke(): String {
        return ">>>>>>>>>>>>>check volumeSnapshotClass"
    }
}
