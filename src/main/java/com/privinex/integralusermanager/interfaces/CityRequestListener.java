/*
 * Callback receiving an integer code, a level and a flag when triggered.
 */
package com.privinex.integralusermanager.interfaces;

public interface CityRequestListener {
    void cityRequestOnClick(int code,int level,boolean isLevel);
}
