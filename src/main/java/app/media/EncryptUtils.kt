package app.media

import java.security.MessageDigest

/**
 * The password transform of the login request: the MD5 digest of the text as 32 lower-case hex
 * digits, the form the server keeps the password in.
 */
object EncryptUtils {
    /**
     * Example: "abc" gives 900150983cd24fb0d6963f7d28e17f72; %02x keeps the leading zero of each
     * byte.
     */
    fun encrypt(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { String.format("%02x", it) }
}
