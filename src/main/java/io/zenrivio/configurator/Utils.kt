/*
 * Shared helpers for the configurator. They generate random passwords and their SHA-512 crypt
 * hashes, load bundled default values, and print a tree of errors before ending the process. They
 * also build Kubernetes node affinities and tolerations. The affinity and toleration builders use
 * the same label keys, so a pod can both require and tolerate a tainted group of nodes.
 */
package io.zenrivio.configurator

import com.github.ajalt.clikt.output.TermUi
import io.fabric8.kubernetes.api.model.Affinity
import io.fabric8.kubernetes.api.model.NodeAffinity
import io.fabric8.kubernetes.api.model.NodeSelector
import io.fabric8.kubernetes.api.model.NodeSelectorRequirement
import io.fabric8.kubernetes.api.model.NodeSelectorTerm
import io.fabric8.kubernetes.api.model.Toleration
import org.apache.commons.codec.digest.Sha2Crypt
import org.slf4j.LoggerFactory
import java.security.SecureRandom
import kotlin.system.exitProcess

object Utils {
    /**
     * One SecureRandom is shared so every generated password comes from a cryptographically strong
     * source.
     */
    private val random = SecureRandom()

    /**
     * Reads the Implementation-Version entry from the jar manifest and yields null when there is
     * none.
     */
    fun version(): String? = Utils::class.java.`package`.implementationVersion

    fun generateAlphaNumPassword(passwordLength: Int = 42): String {
        // The pool holds 62 characters and each position is drawn uniformly, so the default 42
        // characters carry about 250 bits.
        val charPool: List<Char> = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        return (1..passwordLength)
                .map { random.nextInt(charPool.size) }
                .map(charPool::get)
                .joinToString("")
    }

    /**
     * With no salt given, sha512Crypt picks a random one, so the same password hashes differently
     * on each call.
     */
    fun encryptPassword(password: String): String = Sha2Crypt.sha512Crypt(password.toByteArray(Charsets.UTF_8))

    fun getDefaultValues(): DefaultValues {
        return Init.jacksonMapper.readValue(Utils::class.java.getResource("/default-initializer-values.mdl"), DefaultValues::class.java)!!
    }

    fun exit(it: Error) {
        // Printing starts with no indentation at the root error.
        printErrors("", it)
        exitProcess(it.exitCode)
    }

    /**
     * Walks the tree depth-first, adding two spaces per level, so a child prints at 2 spaces and a
     * grandchild at 4.
     */
    private fun printErrors(indent: String, error: Error) {
        error.message?.let {
            TermUi.echo(indent + it, err = true)
        }
        error.cause?.let {
            TermUi.echo(indent + "  caused by: " + it, err = true)
            // The full stack trace goes only to the log, while the terminal gets a single line.
            LoggerFactory.getLogger("App").info("Stack trace of the cause exception: ", it)
        }
        error.causeErrors?.forEach { printErrors(indent + "  ", it) }
    }


    interface Error {
        val exitCode: Int
        val message: String?
        val cause: Throwable?
        val causeErrors: List<Error>?
    }

    /**
     * For example, IOException("x") yields " (IOException): x", with a leading space so it can be
     * appended to a message.
     */
    fun buildSimpleExceptionMessage(t: Throwable?) = if (t == null) "" else " (${t.javaClass.simpleName}): ${t.message}"


    /**
     * This is a hard requirement: pods are scheduled only on nodes whose io.zenrivio/type label
     * equals platformtype.type.
     */
    fun buildAffinitiesIsolated(platformtype: PLATFORM_TYPE): Affinity {
        return Affinity().apply {
            this.nodeAffinity = NodeAffinity().apply {
                this.requiredDuringSchedulingIgnoredDuringExecution = NodeSelector().apply {
                    this.nodeSelectorTerms = listOf(
                            NodeSelectorTerm().apply {
                                this.matchExpressions = listOf(NodeSelectorRequirement().apply {
                                    this.key = "io.zenrivio/type"
                                    this.operator = "In"
                                    this.values = listOf(platformtype.type)
                                })
                            })
                }
            }
        }
    }

    /**
     * Lets pods land on nodes tainted NoSchedule with io.zenrivio/type=common.
     */
    fun buildCommonTolerationsIsolated() = listOf(
            Toleration().apply {
                this.effect = "NoSchedule"
                this.key = "io.zenrivio/type"
                this.operator = "Equal"
                this.value = "common"
            }
    )

    /**
     * A platform id of 7 requires nodes labelled io.zenrivio/platform-assignable=7.
     */
    fun buildPlatformAffinitiesIsolated(platformId: Int): Affinity {
        return Affinity().apply {
            this.nodeAffinity = NodeAffinity().apply {
                this.requiredDuringSchedulingIgnoredDuringExecution = NodeSelector().apply {
                    this.nodeSelectorTerms = listOf(
                            NodeSelectorTerm().apply {
                                this.matchExpressions = listOf(NodeSelectorRequirement().apply {
                                    this.key = "io.zenrivio/platform-assignable"
                                    this.operator = "In"
                                    this.values = listOf(platformId.toString())
                                })
                            })
                }
            }
        }
    }

    fun buildPlatformTolerationsIsolated() = listOf(
            Toleration().apply {
                this.effect = "NoSchedule"
                this.key = "io.zenrivio/type"
                this.operator = "Equal"
                this.value = "platform"
            }
    )

    /**
     * Pairs with buildPlatformAffinitiesIsolated through the same key and id value.
     */
    fun buildPlatformSpecificTolerationsIsolated(platformId: Int) = listOf(
            Toleration().apply {
                this.effect = "NoSchedule"
                this.key = "io.zenrivio/platform-assignable"
                this.operator = "Equal"
                this.value = platformId.toString()
            }
    )
}
