package crypto

/** Ciphertext that the common core can't read: its protocol version is not one it knows. */
class CryptoFormatException(message: String) : RuntimeException(message)
