@file:JvmName("Update4549Kt")

package io.zenrivio.installer.changelogs

const val nameOfCm = "update4549"

// Label selectors used to narrow the resources to list
const val labelSelectorPlatformType = "io.zenrivio/type=platform"
const val labelSelectorPlatformInstance = "app.kubernetes.io/instance=zenrivio-platform"
const val labelSelectorNotManagedByHelm = "app.kubernetes.io/managed-by!=Helm"
const val labelSelectorAppPlatform = "app.kubernetes.io/name=zenrivio-platform"

private const val updateDate = "updateDate"
private const val startDate = "startDate"
