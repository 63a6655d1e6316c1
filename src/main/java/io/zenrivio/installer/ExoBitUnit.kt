package io.zenrivio.installer

public object ExoBitUnit : VolumeSizeUnit("Ei")
