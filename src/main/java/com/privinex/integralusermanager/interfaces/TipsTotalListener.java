/*
 * Callback contract passing a position and a sum to its implementer.
 */
package com.privinex.integralusermanager.interfaces;

public interface TipsTotalListener {
    void tipsTotal(int position, int sum);
}
