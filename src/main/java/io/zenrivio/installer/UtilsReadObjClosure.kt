/*
 * Builds a read message naming the input file; Any::class.java.simpleName always gives Object
 * here.
 */
package io.zenrivio.installer

import java.io.File

class UtilsReadObjClosure(private val input: File) : () -> String {
    override fun invoke(): String {
        return "Read ${Any::class.java.simpleName} from ${input.name}"
    }
}
