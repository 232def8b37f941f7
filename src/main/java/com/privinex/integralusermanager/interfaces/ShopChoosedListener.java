/*
 * Callback contract with one no-argument method for a shop click.
 */
package com.privinex.integralusermanager.interfaces;

public interface ShopChoosedListener {
    void shopSuccessOnClick();
}
