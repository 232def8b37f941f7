/*
 * Callback contract with one no-argument method for a city click.
 */
package com.privinex.integralusermanager.interfaces;

public interface CityChoosedListener {
    void citySuccessOnClick();
}
