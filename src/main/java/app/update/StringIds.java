/*
 * Holds the string resource ids that UpdateChecker and UpdateManager pass to toasts and to the
 * progress dialog message.
 */
package app.update;

public abstract class StringIds {
    public static int msgPendingDownload = 2131755083;
    public static int msgDownloaded = 2131755084;
    public static int msgCheckTimeout = 2131755085;
    public static int msgPending = 2131755086;
    public static int msgUpdateDialogTitle = 2131755146;
    public static int msgUpdateFailed = 2131755886;
}
