package io.zenrivio.installer.checkers

class InvalidKeyUsageCertError : CheckError(code = 17, message = "missing digital signature or key encipherment") {
}
