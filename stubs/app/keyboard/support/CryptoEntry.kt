// Stand-in for the ciphertext entries of the maker's security cipher SDK (outside code that can't be
// had): an entry of protocol version 1 or 2 keeps the bytes it was read from; nothing is decrypted.
package app.keyboard.support

open class CryptoEntry(val data: ByteArray)

class CryptoEntryV1(data: ByteArray) : CryptoEntry(data)

class CryptoEntryV2(data: ByteArray) : CryptoEntry(data)
