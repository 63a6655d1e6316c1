package io.zenrivio.installer

data class NamespaceCreationError(override val cause: Throwable) : InstallerError(
        msg = "Error cannot create namespace",
        code = 5,
        cause = cause
)
