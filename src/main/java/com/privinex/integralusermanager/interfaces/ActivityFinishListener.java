/*
 * Callback contract with one no-argument method for a finish event.
 */
package com.privinex.integralusermanager.interfaces;

public interface ActivityFinishListener
        {
        void finishListener();
        }
