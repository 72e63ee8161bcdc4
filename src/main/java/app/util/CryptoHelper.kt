/*
 * Provides the app's RSA, HMAC and Base64 helpers. encryptPassword encrypts with a bundled public
 * key read by getEncryptPublicKey. encryptIdmPassword and decryptIdmPassword work as a pair
 * through an Android Keystore key pair stored under the email as alias. createChatbotHashForApi
 * signs text with an HMAC secret chosen by build environment. The remaining methods generate,
 * parse and use RSA keys and random IDs, turning library exceptions into RuntimeException.
 */
package app.util

import android.content.Context
import android.security.KeyPairGeneratorSpec
import android.util.Base64
import com.google.android.gms.common.util.Hex
import qa.vodafone.myvodafone.MyVodafoneApp
import qa.vodafone.myvodafone.BuildConfig as MyVodafoneBuildConfig
import app.core.strings.empty
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStreamReader
import java.math.BigInteger
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Signature
import java.security.interfaces.RSAPublicKey
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.Calendar
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.security.auth.x500.X500Principal

object CryptoHelper {

	/**
	 * Read once when the object is first used, so the application must already be set up before
	 * any member of this object is touched.
	 */
	private val applicationContext: Context = MyVodafoneApp.applicationContext()

	private const val ENV_DR = "dr"
	private const val ENV_PRD = "prd"
	private const val ENV_UAT = "uat"
	private const val ENV_FALCON = "falcon"
	/**
	 * Only the "env_prd" tag maps to "prd". Every other tag, including unknown ones, falls back to
	 * "uat".
	 */
	private val currentEnv = when (MyVodafoneBuildConfig.ENV_TAG) {
		"env_prd" -> ENV_PRD
		else -> ENV_UAT
	}

	/**
	 * Any failure, such as a missing asset or a bad key, is logged and yields an empty string
	 * rather than an exception.
	 */
	fun encryptPassword(passwordText: String): String {
		var password = ""
		try {
			val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
			cipher.init(Cipher.ENCRYPT_MODE, getEncryptPublicKey())
			// Base64.DEFAULT inserts line breaks into longer output, so the result may contain
			// '\n'.
			password = String(Base64.encode(cipher.doFinal(passwordText.toByteArray()), Base64.DEFAULT), Charsets.UTF_8)
		} catch (e: Exception) {
			(e.message ?: String.empty()).logThis()
			password = String.empty()
		}
		return password
	}

	fun encryptIdmPassword(email: String, password: String): String {
		val keyStore = KeyStore.getInstance("AndroidKeyStore")
		try {
			keyStore.load(null)
			try {
				// The entry is removed first, so the containsAlias check below normally finds
				// nothing and a new pair is generated for this alias.
				keyStore.deleteEntry(email)
			} catch (e: Exception) {
				e.printStackTrace()
			}

			val start = Calendar.getInstance()
			val end = Calendar.getInstance()
			end.add(Calendar.YEAR, 100)
			if (!keyStore.containsAlias(email)) {
				val spec: KeyPairGeneratorSpec = KeyPairGeneratorSpec.Builder(MyVodafoneApp.applicationContext())
						.setAlias(email)
						.setSubject(X500Principal("CN=Sample Name, O=Android Authority"))
						.setSerialNumber(BigInteger.ONE)
						.setStartDate(start.time)
						.setEndDate(end.time)
						.build()

				val generatorRSA = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore")
				generatorRSA.initialize(spec)

				// The pair does not need to be kept here, because the Keystore stores it under the
				// alias and it is read back just below.
				generatorRSA.generateKeyPair()
			}
			val entry: KeyStore.PrivateKeyEntry = keyStore.getEntry(email, null) as KeyStore.PrivateKeyEntry
			val publicKey = entry.certificate.publicKey as RSAPublicKey
			val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidOpenSSL")
			cipher.init(Cipher.ENCRYPT_MODE, publicKey)
			val outputStream = ByteArrayOutputStream()
			val cipherOutputStream = CipherOutputStream(outputStream, cipher)
			cipherOutputStream.write(password.toByteArray(Charsets.UTF_8))
			// close() runs the cipher's final step, so outputStream holds the complete ciphertext
			// only after this call.
			cipherOutputStream.close()
			return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT)
		} catch (e: Exception) {
			e.printStackTrace()
			e.message?.logThis()
		}
		return String.empty()
	}

	fun decryptIdmPassword(encryptedPassword: String, email: String): String {

		val keyStore = KeyStore.getInstance("AndroidKeyStore")
		try {
			keyStore.load(null)
			// A missing alias makes getEntry return null, the cast then throws, and the method
			// returns an empty string.
			val privateKey = keyStore.getEntry(email, null) as KeyStore.PrivateKeyEntry
			val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
			cipher.init(Cipher.DECRYPT_MODE, privateKey.privateKey)
			val cipherInputStream = CipherInputStream(ByteArrayInputStream(Base64.decode(encryptedPassword, Base64.DEFAULT)), cipher)
			return cipherInputStream.readBytes().toString(Charsets.UTF_8)
		} catch (e: Exception) {
			e.printStackTrace()
			e.message?.logThis()
		}
		return String.empty()
	}

	fun createChatbotHashForApi(plaintext: String): String? {
		try {
			// In a production build this looks up the string resource named
			// "chatbot_api_secret_prd".
			val localRawKey = "chatbot_api_secret_$currentEnv"
			applicationContext.run {
				// getIdentifier returns 0 for a missing resource, and getString then throws
				// Resources.NotFoundException. Only the two exceptions caught below are handled,
				// so this one reaches the caller.
				val identifier = resources.getIdentifier(localRawKey, "string", packageName)
				val givenKey = getString(identifier)
				"plaintext: $plaintext".logThis()
				val mac = Mac.getInstance("HmacSHA256")
				val secretKey = SecretKeySpec(givenKey.toByteArray(), "HmacSHA256")
				mac.init(secretKey)
				val input = plaintext.toByteArray()
				val outputBytes = mac.doFinal(input)
				"toHex: ${Hex.bytesToStringLowercase(outputBytes)}".logThis()
				val responseBase64 = Base64.encodeToString(outputBytes, Base64.DEFAULT).replace("\n", "")
				"response: $responseBase64".logThis()
				// This is a non-local return out of run, because run is inline.
				return responseBase64
			}

		} catch (e: NoSuchAlgorithmException) {
			e.printStackTrace()
		} catch (e: InvalidKeyException) {
			e.printStackTrace()
		}
		return String.empty()
	}

	private fun getEncryptPublicKey(): PublicKey {
		val labels = "(-+BEGIN PUBLIC KEY-+\\r?\\n|-+END PUBLIC KEY-+\\r?\\n?)"
		var keyContent = String.empty()
		val inputStream = MyVodafoneApp.applicationContext().assets.open("public.key")
		val streamReader = InputStreamReader(inputStream)
		val reader = BufferedReader(streamReader)
		while (true) {
			// readLine drops line terminators, so keyContent is built as one continuous line.
			val line = reader.readLine() ?: break
			keyContent += line
		}
		inputStream.close()
		val encodedKey = keyContent
				.replace(Regex(labels), String.empty())
				.replace(Regex("\n"), String.empty())
				.replace(Regex("\r"), String.empty())
		// The remaining text is decoded as an X.509 SubjectPublicKeyInfo structure.
		return KeyFactory.getInstance("RSA")
				.generatePublic(X509EncodedKeySpec(Base64.decode(encodedKey.toByteArray(), Base64.DEFAULT)))
	}

	fun createKeyPair(): KeyPair {
		// The public overload always produces a 1024-bit pair.
		return createKeyPair(1024)
	}

	private fun createKeyPair(size: Int): KeyPair {
		try {
			val keyGen = KeyPairGenerator.getInstance("RSA")
			keyGen.initialize(size)
			return keyGen.generateKeyPair()
		} catch (e: Exception) {
			throw RuntimeException(e)
		}
	}

	fun getRandomId(): String? {
		// 32 random bytes encode to 44 URL-safe characters, with one '=' of padding and no line
		// breaks. The result is never null here.
		return base64Encode(
				genRandomBytes(32)
		)
	}

	fun createPrivateKey(data: ByteArray): PrivateKey {
		try {
			val keyFactory = KeyFactory.getInstance("RSA")
			val spec = PKCS8EncodedKeySpec(data)
			return keyFactory.generatePrivate(spec)
		} catch (e: Exception) {
			throw RuntimeException(e)
		}
	}

	/**
	 * Signs with SHA-512 and RSA. Any failure, including a key that does not fit, is rethrown
	 * unchecked.
	 */
	fun sign(privateKey: PrivateKey, data: ByteArray): ByteArray {
		try {
			val signer = Signature.getInstance("SHA512withRSA")
			signer.initSign(privateKey)
			signer.update(data)
			return signer.sign()
		} catch (e: Exception) {
			throw RuntimeException(e)
		}
	}

	private fun genRandomBytes(n: Int): ByteArray {
		val ret = ByteArray(n)
		SecureRandom().nextBytes(ret)
		return ret
	}

	fun base64Encode(input: ByteArray?): String? {
		if (input == null)
			return null
		return Base64.encodeToString(
				input,
				Base64.URL_SAFE or Base64.NO_WRAP
		)
	}

	/**
	 * Expects the URL-safe alphabet ('-' and '_'), matching base64Encode.
	 */
	fun base64Decode(input: String): ByteArray {
		return Base64.decode(
				input,
				Base64.NO_WRAP or Base64.URL_SAFE
		)
	}

	/**
	 * Unlike base64Decode, this uses the standard alphabet ('+' and '/').
	 */
	fun base64DecodeNoPadding(input: String): ByteArray {
		return Base64.decode(
				input,
				Base64.NO_PADDING or Base64.NO_WRAP
		)
	}

}
