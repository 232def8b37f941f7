/*
 * Callback contract with separate no-argument methods for request error and success.
 */
package com.privinex.integralusermanager.interfaces;

public interface GeocodesListener {
    void requestError();

    void requestSuccess();
}
