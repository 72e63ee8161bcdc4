package config;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.util.List;

import javax.crypto.NoSuchPaddingException;

/**
 * Interface for the encryption of data buffers.
 */
public interface Encryptor {
    /**
     * Method for encrypting the data buffer
     * @param input the input data as byte array
     * @return An encrypted representation of the input
     */
    byte[] encrypt(byte[] input) throws InvalidKeyException, NoSuchAlgorithmException, SignatureException, NoSuchPaddingException;

    /**
     * Method to provide a list of implementation ids that can be supported by the implementation
     * @return A list with numerical implementation ids
     */
    List<Integer> getSupportedIds();
}
