// Stand-in for the log reader of the IDE's debug runtime, which forwards the app's log to the IDE.
// There is no IDE here to forward to: it only notes in the log that it was asked to listen.
package tdr.util;

import android.content.Context;
import android.util.Log;

public class TDRLogcatReader {

    public static void onContext(Context context, String ide) {
        Log.i("TDRLogcatReader", context.getPackageName() + ": no " + ide + " to forward the log to");
    }
}
