// Stand-in for me.shouheng.compress.listener.CompressListener: start, result file or error of a compression.
package me.shouheng.compress.listener;

import java.io.File;

public interface CompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
