package io.zenrivio.installer.checkers

class InvalidExtendedKeyUsageError : CheckError(code = 19, message = "no serverAuth in extended key usage") {
}
