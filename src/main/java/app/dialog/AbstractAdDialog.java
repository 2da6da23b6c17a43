/*
 * Abstract Dialog base that is also a dismiss listener; its static prepare does nothing and its
 * constructor passes a null context up.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

public abstract class AbstractAdDialog extends Dialog implements DialogInterface.OnDismissListener {
    public static void prepare(Activity activity) {
    }

    protected AbstractAdDialog() {
        super(null);
    }
}
