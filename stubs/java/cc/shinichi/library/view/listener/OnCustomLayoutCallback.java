// Stand-in for cc.shinichi.library.view.listener.OnCustomLayoutCallback: called with the preview's custom layout.
package cc.shinichi.library.view.listener;

import android.app.Activity;
import android.view.View;

public interface OnCustomLayoutCallback {
    void onLayout(Activity activity, View dialog);
}
