/*
 * Callback contract with a single no-argument method for a location result.
 */
package com.privinex.integralusermanager.interfaces;

public interface BdLocationListener {
    void locationSuccess();
}
