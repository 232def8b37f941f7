/*
 * Value object naming one signed request by user, item and client nonce. Its byte form is what
 * StoreBackendImpl.verify feeds to the signature check, and its equality lets that class detect a
 * repeated transaction in its set.
 */
package com.privinex.integralusermanager.login.fingerprintutils;

import android.util.Log;

import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Objects;

public class Transaction {
    private Long mItemId;
    private Long mClientNonce;

    private String userId;

    public Transaction(String userId,Long itemId, Long clientNonce) {
        this.userId=userId;
        mItemId = itemId;
        mClientNonce = clientNonce;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        Transaction that = (Transaction) obj;
        // A null item id makes equals false even for an identical copy, so such transactions never
        // count as duplicates.
        return mItemId != null && mItemId.equals(that.mItemId)  && Objects.equals(userId, that.userId) && Objects.equals(mClientNonce, that.mClientNonce);
    }

    @Override
    public int hashCode() {
        // Every hashed field has a setter; changing one after the object is put in a hash set
        // stops it being found there.
        return Objects.hash(mItemId, userId,mClientNonce);
    }

    /**
     * Layout: 8-byte item id, then the user id as a 2-byte length plus modified UTF-8, then an
     * 8-byte nonce; user "ab" gives 8+2+2+8 = 20 bytes. All three fields must be non-null here.
     */
    public byte[] toByteArray() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = null;
        try {
            dos = new DataOutputStream(bos);
            dos.writeLong(mItemId);
            dos.writeUTF(userId);
            dos.writeLong(mClientNonce);
        } catch (IOException e) {
            Log.e("获取对象字节数组报错",e.getMessage());
        }finally {
            try {
                if (dos != null) {
                    dos.close();
                }
                bos.close();
            } catch (IOException ex) {
                Log.e("获取对象字节数组报错",ex.getMessage());
            }
        }
        // Reading bos after close still returns the written bytes, since closing a
        // ByteArrayOutputStream has no effect.
        return bos.toByteArray();
    }

    public String getUserId() {
        return userId;
    }

    public Long getmClientNonce() {
        return mClientNonce;
    }

    public Long getmItemId() {
        return mItemId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setmClientNonce(Long mClientNonce) {
        this.mClientNonce = mClientNonce;
    }

    public void setmItemId(Long mItemId) {
        this.mItemId = mItemId;
    }

}
