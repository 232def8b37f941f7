/*
 * Callback contract that hands a file path to its implementer.
 */
package com.privinex.integralusermanager.interfaces;

public interface FileUploadListener {
    void uploadSuccess(String filePath);
}
