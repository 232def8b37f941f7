// Stand-in for cc.shinichi.library.view.listener.OnOriginProgressListener: loading progress of an original image.
package cc.shinichi.library.view.listener;

import android.app.Activity;
import android.view.View;

public interface OnOriginProgressListener {
    void progress(Activity activity, View dialog, int progress);

    void finish(Activity activity, View dialog);
}
