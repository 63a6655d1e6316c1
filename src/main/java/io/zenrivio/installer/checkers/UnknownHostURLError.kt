/*
 * Has no cause or arguments, so every instance has code 10 and the same message.
 */
package io.zenrivio.installer.checkers

class UnknownHostURLError : CheckError(10, "Unknown host")
