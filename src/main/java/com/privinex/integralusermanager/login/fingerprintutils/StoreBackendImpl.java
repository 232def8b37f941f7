package com.privinex.integralusermanager.login.fingerprintutils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.HashMap;
import java.util.HashSet;

public class StoreBackendImpl{
    // Store the keys in a map for trival testing. Not
    // recommended if persistence of the keys is required.
    private HashMap mPublicKeys = new HashMap();

    // Store a set of all transactions received to guard against reuse.
    private HashSet mReceivedTransactions = new HashSet();


    public boolean verify(Transaction transaction, byte[] signatureIn) {
        try {
            // Ensure that the transaction has not been processed.
            if (mReceivedTransactions.contains(transaction)) {
                // duplicate transaction
                return false;
            }
            // Add to the set so the transaction cannot be used again.
            mReceivedTransactions.add(transaction);

            // Get the public key from the map for this user.
            PublicKey key = (PublicKey) mPublicKeys.get(transaction.getUserId());
            Signature signature = Signature.getInstance("SHA256withECDSA");
            signature.initVerify(key);
            // Get the original byte input that was verified and
            // used to create the signature.
            signature.update(transaction.toByteArray());
            boolean verified = signature.verify(signatureIn);
            if (verified) {
                return true;
            } else {
                // Signature was not valid; maybe there has been some tampering.
                return false;
            }
        } catch (NoSuchAlgorithmException e) {
        } catch (InvalidKeyException e) {
        } catch (SignatureException e) {
        }
        return false;
    }

    // Store the association between the user and the public key so that the
    // transaction signature can be verified later in verify.

    public boolean enroll(String userId,
                          String password,
                          PublicKey publicKey) {
        // The user identifier will be used to retrieve the public key
        // and therefore is used as the key in the key-value pair.
        if (publicKey != null) {
            mPublicKeys.put(userId, publicKey);
        }
        return true;
    }


    public boolean verify(Transaction transaction, String challenge) {
        return true;//未实现
    }

}
