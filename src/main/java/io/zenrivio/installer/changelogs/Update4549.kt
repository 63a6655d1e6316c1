/*
 * Moves an installation's Kubernetes resources under Helm ownership by adding the managed-by=Helm
 * label and the Helm release annotations to each one and server-side applying it.
 * updateLabelOnResources drives the work. It reads the update4549 marker ConfigMap in the common
 * namespace, and unless that map already holds updateDate, it records startDate, scales the
 * platform controller to zero and relabels several groups of resources in a fixed order, stopping
 * at the first Left. cleanResources is the closing call: it deletes the helm-owned secrets named
 * after the installation and its platforms, then writes updateDate so later runs skip the work.
 * Kubernetes exceptions come back as Left errors instead of being thrown.
 */
package io.zenrivio.installer.changelogs

import arrow.core.Either
import arrow.core.raise.catch
import arrow.core.raise.either
import io.fabric8.kubernetes.api.model.ConfigMap
import io.fabric8.kubernetes.api.model.HasMetadata
import io.fabric8.kubernetes.api.model.ObjectMeta
import io.fabric8.kubernetes.api.model.PersistentVolumeClaim
import io.fabric8.kubernetes.api.model.Secret
import io.fabric8.kubernetes.api.model.Service
import io.fabric8.kubernetes.api.model.apps.Deployment
import io.fabric8.kubernetes.api.model.rbac.Role
import io.fabric8.kubernetes.api.model.rbac.RoleBinding
import io.fabric8.kubernetes.client.KubernetesClient
import io.fabric8.kubernetes.client.dsl.base.CustomResourceDefinitionContext
import io.github.oshai.kotlinlogging.KLogger
import io.github.oshai.kotlinlogging.KotlinLogging
import io.zenrivio.installer.KubernetesCheckResourcesError
import io.zenrivio.installer.KubernetesConfigMapError
import io.zenrivio.installer.KubernetesPatchResourcesError
import io.zenrivio.installer.KubernetesResourcesError
import io.zenrivio.installer.Utils
import java.time.LocalDateTime
import java.util.concurrent.TimeUnit

/**
 * installationId is both the label value used to find resources and the release namespace written
 * into their annotations; platformsIds only feed the names of the helm secrets that cleanResources
 * deletes.
 */
class Update4549(
    val client: KubernetesClient,
    val installationId: String,
    val commonNamespace: String,
    val platformsIds: List<Int>
) {
    private val logger: KLogger = KotlinLogging.logger(Update4549LoggerClosure)

    internal val labelSelectorInstallationId = "io.zenrivio/installationId=$installationId"
    private val labelSelectorByInstallationIdAndPlatformType = "$labelSelectorInstallationId,$labelSelectorPlatformType"
    private val labelSelectorByInstallationIdNotManagedByHelm =
        "$labelSelectorInstallationId,$labelSelectorNotManagedByHelm"
    private val labelSelectorByInstallationIdAndAppPlatform =
        "$labelSelectorInstallationId,$labelSelectorAppPlatform"
    internal val labelSelectorByInstallationIdAndPlatformInstance =
        "$labelSelectorInstallationId,$labelSelectorPlatformInstance"
    /**
     * joinToString uses its default ", " separator, so installationId "abc" with platformsIds [1,
     * 2] gives "abc-pf1, abc-pf2".
     */
    private val labelSelectorPlatforms = platformsIds.joinToString { "${installationId}-pf${it}" }
    /**
     * With the example above this becomes "name in (umdc-agent, abc, abc-pf1,
     * abc-pf2),owner=helm", a set-based selector on the name and owner labels.
     */
    private val labelSelectorHelmSecretToRemove =
        "name in (umdc-agent, $installationId, $labelSelectorPlatforms),owner=helm"

    /**
     * The steps run in the listed order and each bind returns on the first Left, so the steps
     * before a failure stay applied and the later ones never run.
     */
    fun updateLabelOnResources(): Either<KubernetesResourcesError, Unit> = either {
        val cmUpdate = getUpdateConfigMap().bind()
        // Only updateDate counts as completion, so a run that failed after startDate was written
        // repeats every step on the next call, which then skips creating the marker map.
        if (!checkIfAlreadyExecuted(cmUpdate)) {
            createConfigMapUpdate(cmUpdate).bind()
            disablePlatformK8controller().bind()
            updateResourcesCreatedByRequirement().bind()
            updateLabelOnPlatformResourcesCreatingByHelm().bind()
            updateLabelOnPlatformResourcesNotCreatingByHelm().bind()
            updateLabelOnSecretInCommon().bind()
            updateLabelOnCommonResourcesNotCreatingByHelm().bind()
            updateLabelOnPlatformInCommon().bind()
        }
    }

    fun getUpdateConfigMap(): Either<KubernetesResourcesError, ConfigMap?> = either {
        catch({ client.configMaps().inNamespace(commonNamespace).withName(nameOfCm).get() },
            { raise(KubernetesCheckResourcesError(cause = it)) })
    }

    /**
     * A non-null argument means the marker already exists, so nothing is created and Right(Unit)
     * is returned.
     */
    fun createConfigMapUpdate(cmUpdate: ConfigMap?): Either<KubernetesResourcesError, Unit> = either {
        if (cmUpdate == null) catch({
            val cmChanges = ConfigMap().apply {
                metadata = ObjectMeta().apply {
                    name = nameOfCm
                    labels = mapOf(
                        "installationId" to installationId,
                        "io.zenrivio/type" to "common"
                    )
                }
                data = mapOf(startDate to LocalDateTime.now().toString())
            }
            client.configMaps().inNamespace(commonNamespace).resource(cmChanges).create()
        }, {
            raise(KubernetesConfigMapError(it))
        })
    }

    /**
     * Writing updateDate here is what makes checkIfAlreadyExecuted return true, so this call
     * belongs after updateLabelOnResources has succeeded; edit keeps any existing keys such as
     * startDate.
     */
    fun cleanResources(): Either<KubernetesResourcesError, Unit> = either {
        catch({
            client.secrets().inNamespace(commonNamespace).withLabelSelector(labelSelectorHelmSecretToRemove).delete()
            client.configMaps().inNamespace(commonNamespace).withName(nameOfCm).edit { cm ->
                cm.data = cm.data + mapOf(updateDate to LocalDateTime.now().toString())
                cm
            }
        }, {
            raise(KubernetesConfigMapError(it))
        })
    }

    fun disablePlatformK8controller(): Either<KubernetesResourcesError, Unit> = either {
        logger.info(Update4549DisablePlatformK8controllerClosure)
        catch({
            val controller = client.apps().deployments().inNamespace(commonNamespace)
                .withName("zenrivio-common-platform-k8s-controller")
            // A deployment that is not ready is left untouched and the step succeeds.
            if (controller.isReady) {
                controller.scale(0)
                // Waits up to 60 seconds for readyReplicas to drop out of the status; any
                // exception from scaling or waiting becomes a KubernetesCheckResourcesError.
                controller.waitUntilCondition({ dp -> dp.status.readyReplicas == null }, 60L, TimeUnit.SECONDS)
            }
        }, {
            raise(KubernetesCheckResourcesError(cause = it))
        })
    }

    fun updateResourcesCreatedByRequirement(): Either<KubernetesResourcesError, Unit> = either {
        logger.info(Update4549UpdateResourcesCreatedByRequirementClosure)
        catch({
            // Service accounts that do not exist are dropped by mapNotNull, so an installation
            // missing one or both still passes this step.
            val resources = listOf("sa-zenrivio-deploy", "traefik-ingress-controller").mapNotNull { name ->
                client.serviceAccounts().inNamespace(commonNamespace).withName(name).get()
            }
            updateResourceLabelsAndAnnotations(resources, installationId).bind()
        }, {
            raise(KubernetesCheckResourcesError(cause = it))
        })
    }

    /**
     * A null map, a map without data, or a map holding only startDate all give false; only a map
     * that cleanResources has stamped gives true.
     */
    fun checkIfAlreadyExecuted(cmUpdate: ConfigMap?): Boolean =
        cmUpdate?.data.orEmpty().containsKey(updateDate)

    fun updateLabelOnPlatformResourcesNotCreatingByHelm(): Either<KubernetesResourcesError, Unit> = either {
        logger.info(Update4549UpdateLabelOnPlatformResourcesNotCreatingByHelmClosure)
        val namespaces = catch({
            client.namespaces().withLabelSelector(labelSelectorByInstallationIdAndPlatformType).list().items
        }, {
            raise(KubernetesCheckResourcesError(cause = it))
        })
        // Each platform namespace is scanned for four resource kinds that carry the installationId
        // label; the namespaces themselves are relabeled only after all of their contents.
        namespaces.forEach { ns ->
            listOf(
                PersistentVolumeClaim::class.java,
                Role::class.java,
                RoleBinding::class.java,
                Secret::class.java
            ).forEach {
                logger.info(Update4549UpdateLabelOnPlatformResourcesNotCreatingByHelmListClosure(it, this@Update4549))
                val resources = catch({
                    client.resources(it).inNamespace(ns.metadata.name)
                        .withLabelSelector(labelSelectorInstallationId).list().items
                }, { t ->
                    raise(KubernetesCheckResourcesError(cause = t))
                })
                logger.info(Update4549UpdateLabelOnPlatformResourcesNotCreatingByHelmSetLabelClosure(it))
                updateResourceLabelsAndAnnotations(resources, installationId).bind()
            }
        }
        // The namespace objects are patched last, so a failure inside any namespace leaves every
        // namespace label unchanged.
        updateResourceLabelsAndAnnotations(namespaces, installationId).bind()
    }

    fun updateLabelOnPlatformResourcesCreatingByHelm(): Either<KubernetesResourcesError, Unit> = either {
        logger.info(Update4549UpdateLabelOnPlatformResourcesCreatingByHelmClosure)
        listOf(
            ConfigMap::class.java,
            Service::class.java,
            Deployment::class.java
        ).forEach {
            logger.info(Update4549UpdateLabelOnPlatformResourcesCreatingByHelmListClosure(it, this@Update4549))
            // The search spans every namespace, matching both the installationId label and the
            // zenrivio-platform instance label.
            val resources = getResourcesWithLabelSelector(it, labelSelectorByInstallationIdAndPlatformInstance).bind()
            logger.info(Update4549UpdateLabelOnPlatformResourcesCreatingByHelmSetLabelClosure(it))
            updateResourceLabelsAndAnnotations(resources, installationId).bind()
        }
    }

    /**
     * it is the resource class to list; a failing list call is turned into a
     * KubernetesCheckResourcesError.
     */
    fun getResourcesWithLabelSelector(
        it: Class<out HasMetadata>,
        labels: String
    ): Either<KubernetesResourcesError, List<HasMetadata>> = either {
        catch({ client.resources(it).inAnyNamespace().withLabelSelector(labels).list().items }, { t ->
            raise(KubernetesCheckResourcesError(cause = t))
        })
    }

    fun updateLabelOnCommonResourcesNotCreatingByHelm(): Either<KubernetesResourcesError, Unit> = either {
        logger.info { "update resource pvc with label $labelSelectorByInstallationIdNotManagedByHelm" }
        val resources = catch({
            // A != selector also matches objects that have no managed-by label, so unlabeled PVCs
            // are picked up along with those managed by another tool.
            client.persistentVolumeClaims().inNamespace(commonNamespace)
                .withLabelSelector(labelSelectorByInstallationIdNotManagedByHelm).list().items
        }, { raise(KubernetesCheckResourcesError(cause = it)) })
        logger.info(Update4549UpdateLabelOnCommonResourcesNotCreatingByHelmSetLabelClosure)
        updateResourceLabelsAndAnnotations(resources, installationId).bind()
    }

    fun updateLabelOnSecretInCommon(): Either<KubernetesResourcesError, Unit> = either {
        logger.info { "update secret in common namespace with label $labelSelectorByInstallationIdNotManagedByHelm" }
        val secrets = catch({
            client.secrets().inNamespace(commonNamespace).withLabelSelector(labelSelectorByInstallationIdNotManagedByHelm)
                .list().items
        }, { raise(KubernetesCheckResourcesError(cause = it)) })
        // Only secrets of type Opaque are relabeled; secrets of any other type in the common
        // namespace keep their labels.
        val secretsNeedUpdateLabel = secrets.filter { it.type == "Opaque" }
        logger.info(Update4549UpdateLabelOnSecretInCommonSetLabelClosure)
        updateResourceLabelsAndAnnotations(secretsNeedUpdateLabel, installationId).bind()
    }

    fun updateLabelOnPlatformInCommon(): Either<KubernetesResourcesError, Unit> = either {
        logger.info(Update4549UpdateLabelOnPlatformInCommonClosure)
        val definition =
            catch({
                client.apiextensions().v1().customResourceDefinitions().withName("platforms.zenrivio.io").get()
            }, { raise(KubernetesCheckResourcesError(cause = it)) })

        // When the platforms CRD is not installed, neither the custom resources nor the platform
        // ConfigMaps are touched, and the step still succeeds.
        if (definition != null) {
            val platforms = catch({
                // The CRD is fetched first because the generic client needs its group, version and
                // plural to address the custom resources.
                client.genericKubernetesResources(CustomResourceDefinitionContext.fromCrd(definition)).inNamespace(
                    commonNamespace
                ).withLabelSelector(labelSelectorByInstallationIdAndAppPlatform).list().items
            }, { raise(KubernetesCheckResourcesError(cause = it)) })
            logger.info(Update4549UpdateLabelOnPlatformInCommonSetLabelClosure)
            updateResourceLabelsAndAnnotations(platforms, installationId).bind()

            val cm =
                catch({
                    client.configMaps().inNamespace(commonNamespace)
                        .withLabelSelector(labelSelectorByInstallationIdAndAppPlatform).list().items
                }, { raise(KubernetesCheckResourcesError(cause = it)) })

            logger.info(Update4549UpdateLabelOnPlatformInCommonConfigMapsSetLabelClosure)
            updateResourceLabelsAndAnnotations(cm, installationId).bind()
        }
    }

    fun updateResourceLabelsAndAnnotations(
        items: List<HasMetadata>,
        releaseNamespace: String
    ): Either<KubernetesPatchResourcesError, List<HasMetadata>> = either {
        // Each resource object is changed in place before it is applied, so the caller's list also
        // ends up holding the new labels and annotations.
        items.map { resource ->
            resource.metadata.labels.set("app.kubernetes.io/managed-by", "Helm")
            resource.metadata.annotations.set("meta.helm.sh/release-namespace", releaseNamespace)
            resource.metadata.annotations.set("meta.helm.sh/release-name", Utils.ZENRIVIO_COMMON_RELEASE_NAME)
            // Clearing managedFields keeps ownership entries copied from the listed object out of
            // the apply body.
            resource.metadata.managedFields = emptyList()
            logger.info(Update4549UpdateResourceLabelsAndAnnotationsClosure(resource))
            catch({
                // unlock drops the resourceVersion so the apply is not rejected when the object
                // changed since it was listed, and forceConflicts takes over fields owned by other
                // managers; the first failure raises and stops the remaining items.
                client.resource(resource).unlock().forceConflicts().serverSideApply()
            }, {
                raise(KubernetesPatchResourcesError(it))
            })
        }
    }
}

/**
 * Name of the marker ConfigMap in the common namespace that records the start and the completion
 * of this update.
 */
const val nameOfCm = "update4549"

// Label selectors used to narrow the resources to list
const val labelSelectorPlatformType = "io.zenrivio/type=platform"
/**
 * Matched only together with the installationId label, to find the Helm-created platform
 * ConfigMaps, Services and Deployments in any namespace.
 */
const val labelSelectorPlatformInstance = "app.kubernetes.io/instance=zenrivio-platform"
const val labelSelectorNotManagedByHelm = "app.kubernetes.io/managed-by!=Helm"
const val labelSelectorAppPlatform = "app.kubernetes.io/name=zenrivio-platform"

/**
 * Data key written by cleanResources; its presence marks the update as finished.
 */
private const val updateDate = "updateDate"
/**
 * Data key written once, when the marker map is first created.
 */
private const val startDate = "startDate"
