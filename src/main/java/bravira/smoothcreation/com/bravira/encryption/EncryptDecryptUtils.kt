/*
 * Encrypts and decrypts byte arrays with one symmetric key, which is created once and kept in
 * SecretKeyStore as a Base64 string. getInstance must run before the secretKey getter or
 * saveSecretKey, because it sets the shared keyStorage that both use; decryptFile calls it itself.
 * encrypt and decrypt take the transformation, provider, algorithm and key size from AppConstants,
 * and both use a zero-filled IV one cipher block long. Data therefore only decrypts with the same
 * key and settings that encrypted it.
 */
package bravira.smoothcreation.com.bravira.encryption

import android.content.Context
import android.util.Base64
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class EncryptDecryptUtils {

    companion object {
        var instance: EncryptDecryptUtils? = null
        /**
         * Stays null until getInstance runs. After that, every instance shares it through the
         * secretKey getter and saveSecretKey.
         */
        private var keyStorage: SecretKeyStore? = null

        fun getInstance(context: Context): EncryptDecryptUtils {
            if (instance == null) instance = EncryptDecryptUtils()
            if (keyStorage == null) keyStorage = SecretKeyStore.getInstance(context)
            return instance as EncryptDecryptUtils
        }

        // Returns null when the file cannot be read or decrypted.
        fun decryptFile(context: Context, filePath: String): ByteArray? {
            return try {
                val fileBytes = FileUtils.readFileBytes(filePath)
                val secretKey = getInstance(context).secretKey
                // A null result from FileUtils throws here through !!, and the catch below turns
                // it into a null return.
                decrypt(secretKey, fileBytes!!)
            } catch (e: Exception) {
                null
            }
        }

        @Throws(Exception::class)
        fun decrypt(yourKey: SecretKey, fileData: ByteArray): ByteArray {
            val cipher = Cipher.getInstance(AppConstants.IntentKeys.cipherTransformation(), AppConstants.IntentKeys.cipherProvider())
            cipher.init(Cipher.DECRYPT_MODE, yourKey, IvParameterSpec(ByteArray(cipher.blockSize)))
            return cipher.doFinal(fileData)
        }

        @Throws(Exception::class)
        fun encrypt(yourKey: SecretKey, fileData: ByteArray): ByteArray {
            val data = yourKey.encoded
            // Rebuilds the key from its encoded bytes, so the cipher gets a key typed with the
            // configured algorithm whatever the class of the key passed in.
            val skeySpec = SecretKeySpec(data, 0, data.size, AppConstants.IntentKeys.keyAlgorithm())
            val cipher = Cipher.getInstance(AppConstants.IntentKeys.cipherTransformation(), AppConstants.IntentKeys.cipherProvider())
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, IvParameterSpec(ByteArray(cipher.blockSize)))
            return cipher.doFinal(fileData)
        }
    }

    // Returns the stored key, or generates and stores a new one.
    val secretKey: SecretKey
        get() {
            val secretKey: SecretKey
            val encKey = keyStorage?.getSecretKey()
            // A stored non-empty string is decoded with NO_WRAP, the same flag that saveSecretKey
            // encodes with. If keyStorage is null, encKey is also null and a new key is generated.
            if (!encKey.isNullOrEmpty()) {
                val encodedKey = Base64.decode(encKey, Base64.NO_WRAP)
                secretKey = SecretKeySpec(encodedKey, 0, encodedKey.size, AppConstants.IntentKeys.keyAlgorithm())
                return secretKey
            } else {
                val random = SecureRandom()
                var keyGenerator: KeyGenerator? = null
                // If the algorithm is unavailable, the exception is only printed, and the !! on
                // the next init call then throws NullPointerException.
                try {
                    keyGenerator = KeyGenerator.getInstance(AppConstants.IntentKeys.keyAlgorithm())
                } catch (e1: NoSuchAlgorithmException) {
                    e1.printStackTrace()
                }
                keyGenerator!!.init(AppConstants.IntentKeys.keySize(), random)
                secretKey = keyGenerator.generateKey()
                // Saving the new key means later reads take the first branch and return the same
                // key, so data encrypted earlier can still be decrypted.
                saveSecretKey(secretKey)
            }
            return secretKey
        }

    fun saveSecretKey(secretKey: SecretKey) {
        val encodedKey = secretKey.encoded
        val secKey = Base64.encodeToString(encodedKey, Base64.NO_WRAP)
        // Throws NullPointerException if getInstance has not yet set keyStorage.
        keyStorage!!.setSecretKey(secKey)
    }

}
