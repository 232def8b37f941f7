/*
 * Callback contract that passes an integer payment type to its implementer.
 */
package com.privinex.integralusermanager.interfaces;

public interface PaySuccessListener {
    void paySuccess(int payType);
}
