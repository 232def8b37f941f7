/*
 * Reports progress against a total, with done set once finished.
 */
package com.privinex.integralusermanager.network.upload;

public interface ProgressListener {
    void onProgress(long progress, long total, boolean done);
}
