/*
 * One-method callback interface taking no arguments and returning nothing.
 */
package com.privinex.integralusermanager.interfaces;

public interface AppUpdateListener {
    void appUpdate();//判断是否需要应用更新
}
