// Stand-in for cc.shinichi.library.tool.common.SLog (a Kotlin object): debug logging.
package cc.shinichi.library.tool.common;

import android.util.Log;

public class SLog {
    public static final SLog INSTANCE = new SLog();

    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
