package com.lb.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class AndroidUtil {

    private AndroidUtil() {
    }

    /**
     * Entry of the library's native part, which this build does not hold: a call ends in
     * UnsatisfiedLinkError, and the caller ends the process then.
     */
    public static native void a(Context context, int key);

    public static void start(Context context, Class<? extends Activity> cls) {
        Intent intent = new Intent(context, cls);
        // Started from a context outside an activity (application, service), a new task is needed.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void end(Activity activity) {
        activity.finish();
    }
}
