/*
 * Callback contract that hands a date string to its implementer.
 */
package com.privinex.integralusermanager.interfaces;

public interface DateSelectListener {
    void dateClick(String date);
}
