/*
 * Collects user feedback (text, categories, picked images) and sends it as one email, with device
 * details and a recent process log attached, through a share chooser. Callers set the email, app
 * name, version, content and file-provider authority with the chained setters. Images go into the
 * list from getImages, or arrive through pickImage and handlePickResult. Calling send then checks
 * the fields on the calling thread, builds the body and attachments on the IO executor, and posts
 * the chooser back to the main thread. The sending flag blocks a second send until the chooser is
 * launched.
 */
package feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.ext.SdkExtensions;
import android.text.format.Formatter;

import androidx.core.content.FileProvider;

import app.res.StringIds;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.intent.IntentHelper;
import app.permission.PermissionUtils;
import app.task.ThreadPools;
import app.util.ClickThrottle;
import app.util.FileUtil;
import app.util.ListenerRegistry;
import app.util.Logger;
import app.util.MainHandler;
import app.util.ScreenUtils;
import app.util.SdkCheck;
import app.util.StoreUtil;
import app.util.ToastUtils;

public class FeedbackManager {

    /**
     * Request codes that the host activity's result callback must route into handlePickResult and
     * isSendResult.
     */
    private static final int REQUEST_PICK = 12309;
    private static final int REQUEST_SEND = 12310;
    private static final String TAG = "FeedbackManager";
    /**
     * Category labels added to the email body; callers fill this list through getCategories.
     */
    private final List categories;
    private final Activity activity;
    /**
     * Image Uris sent as attachments; validate rejects the send when there are more than six.
     */
    private final List images;

    private String appName;
    private String appVersion;
    private String content;
    private String email;
    /**
     * Authority passed to FileProvider when toUri builds content Uris on newer releases.
     */
    private String fileProviderAuthority;

    /**
     * Optional extra text, placed inside the system-info parentheses only when it is not null.
     */
    private String other;
    /**
     * Set by send and cleared only in startChooser, so it stays true for the whole background
     * build of the email.
     */
    private boolean sending;

    public FeedbackManager(Activity activity) {
        this.activity = activity;
        this.categories = new ArrayList();
        this.images = new ArrayList();
    }

    /**
     * Writes recent process log lines to a fixed file under the external files dir and returns a
     * Uri for it. The file is created up front so toUri always has a file to point at, even when
     * the logcat command throws, which is only logged.
     */
    private Uri createLogUri() {
        String targetPath = FileUtil.getExternalFilesDirPath() + "log/recent_app.log";
        FileUtil.createFileOrDir(targetPath, true);
        try {
            // Dump the last 200 logcat lines of this process into the log file
            int pid = android.os.Process.myPid();
            Runtime.getRuntime().exec("logcat -d -t 200 --pid=" + pid + " -f " + targetPath);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        File file = new File(targetPath);
        return toUri(file);
    }

    /**
     * Checks the required fields in a fixed order and toasts only the first problem found. Six
     * images still pass, while seven fail. Content must be non-null but may be empty.
     */
    private boolean validate() {
        Activity activity;
        String msg;
        if (this.email == null) {
            activity = this.activity;
            msg = "Error : Feedback email is null";
        } else if (this.appName == null) {
            activity = this.activity;
            msg = "Error : App name is null";
        } else if (this.appVersion == null) {
            activity = this.activity;
            msg = "Error : App version is null";
        } else if (this.content == null) {
            activity = this.activity;
            msg = "Error : Feedback content is null";
        } else if (this.fileProviderAuthority == null) {
            activity = this.activity;
            msg = "Error : FileProviderAuthority content is null";
        } else if (this.images.size() <= 6) {
            return true;
        } else {
            activity = this.activity;
            msg = "Error : Feedback images is too many";
        }
        ToastUtils.showText(activity, msg);
        return false;
    }

    /**
     * Builds the user's text, three blank lines, then one parenthesised line such as "System
     * info(version 1.2, model X, android v13, screen 1080x2400_sw411dp, memory 3.1 GB/7.8 GB,
     * language eng)", and an optional category line.
     */
    private String buildContent() {
        StringBuilder stringBuilder = new StringBuilder();
        // Element 0 is written as the first dimension and element 1 as the second, joined by "x".
        int[] screenAttr = ScreenUtils.getScreenSize(this.activity, true, false);
        int smallestScreenWidth = this.activity.getResources().getConfiguration().smallestScreenWidthDp;
        long availableSize = FileUtil.getAvailableMemory(this.activity);
        long totalMemory = FileUtil.getTotalMemory(this.activity);
        stringBuilder.append(this.content);
        stringBuilder.append("\n\n\n\n");
        stringBuilder.append("System info(");
        stringBuilder.append("version ");
        stringBuilder.append(this.appVersion);
        stringBuilder.append(", ");
        stringBuilder.append("model ");
        stringBuilder.append(Build.MODEL);
        stringBuilder.append(", ");
        stringBuilder.append("android v");
        stringBuilder.append(Build.VERSION.RELEASE);
        stringBuilder.append(", ");
        stringBuilder.append("screen ");
        stringBuilder.append(screenAttr[0]);
        stringBuilder.append("x");
        stringBuilder.append(screenAttr[1]);
        stringBuilder.append("_sw");
        stringBuilder.append(smallestScreenWidth);
        stringBuilder.append("dp");
        stringBuilder.append(", ");
        stringBuilder.append("memory ");
        stringBuilder.append(formatSize(this.activity, availableSize));
        stringBuilder.append("/");
        stringBuilder.append(formatSize(this.activity, totalMemory));
        stringBuilder.append(", ");
        stringBuilder.append("language ");
        stringBuilder.append(Locale.getDefault().getISO3Language());
        if (this.other != null) {
            stringBuilder.append(", ");
            stringBuilder.append("other ");
            stringBuilder.append(this.other);
        }
        stringBuilder.append(")");
        // Each category gets a trailing comma and the last one is then deleted, so ["Bug","UI"]
        // becomes "Category : Bug,UI". The isEmpty check keeps deleteCharAt from removing the
        // closing parenthesis.
        if (!this.categories.isEmpty()) {
            stringBuilder.append("\n\n");
            stringBuilder.append("Category : ");
            for (String category : (List<String>) this.categories) {
                stringBuilder.append(category);
                stringBuilder.append(",");
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }

    /**
     * Copies the picked images and then appends the log Uri, so the log is the last attachment
     * when present.
     */
    private ArrayList collectAttachments() {
        ArrayList<Uri> arrayList = new ArrayList<>(this.images);
        Uri createLogUri = createLogUri();
        if (createLogUri != null) {
            arrayList.add(createLogUri);
        }
        return arrayList;
    }

    /**
     * On releases where SdkCheck.isAtLeastN holds, uses a FileProvider content Uri because file
     * Uris cannot be handed to other apps there; older releases get a plain file Uri.
     */
    private Uri toUri(File file) {
        return SdkCheck.isAtLeastN() ? FileProvider.getUriForFile(this.activity, this.fileProviderAuthority, file) : Uri.fromFile(file);
    }

    private static void deliverUri(ListenerRegistry.RegistryCallback callback, Uri uri) {
        callback.onEvent(uri);
    }

    /**
     * Runs on the IO executor. It resolves the picked image into a new timestamped jpg under temp/
     * and posts the resulting Uri to the callback on the main thread. Nothing is delivered when
     * resolution fails.
     */
    private void handleImagePicked(Intent intent, ListenerRegistry.RegistryCallback callback) {
        IntentHelper.Options options = new IntentHelper.Options();
        // Uses mode 1 only on releases before Tiramisu where READ_EXTERNAL_STORAGE is not granted,
        // and mode 0 otherwise.
        options.setMode(!SdkCheck.isAtLeastTiramisu() && !PermissionUtils.hasPermission(this.activity, "android.permission.READ_EXTERNAL_STORAGE") ? 1 : 0);
        // The millisecond timestamp gives each pick its own target file, so earlier picks are not
        // overwritten.
        options.setTargetPath(FileUtil.getExternalFilesDirPath() + "temp/" + System.currentTimeMillis() + ".jpg");
        IntentHelper.Result helperResult = IntentHelper.resolveFilePath(this.activity, intent, options);
        if (helperResult.isSucceed()) {
            Uri uri = toUri(new File(helperResult.getPath()));
            MainHandler.getInstance().post(() -> FeedbackManager.deliverUri(callback, uri));
        }
    }

    /**
     * Runs on the main thread; clearing sending here lets a later send go through once the chooser
     * has been started.
     */
    private void startChooser(Intent intent) {
        this.sending = false;
        this.activity.startActivityForResult(Intent.createChooser(intent, "Send Email"), REQUEST_SEND);
    }

    /**
     * Runs on the IO executor because collecting attachments writes the log file and builds Uris.
     */
    private void sendFeedback() {
        Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
        intent.setType("message/rfc822");
        intent.putExtra("android.intent.extra.EMAIL", new String[]{this.email});
        intent.putExtra("android.intent.extra.SUBJECT", this.appName + " Feedback");
        intent.putExtra("android.intent.extra.TEXT", buildContent());
        // Targets the named mail package directly when it is installed; otherwise the chooser
        // lists every app that handles message/rfc822.
        if (StoreUtil.isPackageInstalled(this.activity, "com.google.android.gm")) {
            intent.setPackage("com.google.android.gm");
        }
        ArrayList<Uri> attachments = collectAttachments();
        if (!attachments.isEmpty()) {
            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", attachments);
        }
        // FLAG_GRANT_READ_URI_PERMISSION lets the mail app read the content Uris of the
        // attachments.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        MainHandler.getInstance().post(() -> FeedbackManager.this.startChooser(intent));
    }

    /**
     * Upper-cases the platform's locale-aware size string, and passes a null result through
     * unchanged.
     */
    public String formatSize(Context context, long j) {
        String strFormatFileSize = Formatter.formatFileSize(context, j);
        return strFormatFileSize != null ? strFormatFileSize.toUpperCase() : strFormatFileSize;
    }

    public List getImages() {
        return this.images;
    }

    public List getCategories() {
        return this.categories;
    }

    /**
     * Returns true for REQUEST_PICK even when the user cancelled, so the caller knows the result
     * was consumed. Only RESULT_OK starts background resolution of the image.
     */
    public boolean handlePickResult(int requestCode, int resultCode, Intent data, ListenerRegistry.RegistryCallback callback) {
        if (requestCode != REQUEST_PICK) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            ThreadPools.getIoExecutor().execute(() -> FeedbackManager.this.handleImagePicked(data, callback));
        }
        return true;
    }

    /**
     * Only the request code decides the answer.
     */
    public boolean isSendResult(int i, int i2, Intent intent) {
        return i == REQUEST_SEND;
    }

    /**
     * Each fallback is tried only when the previous startActivityForResult threw, for example
     * because no activity handles that action. The toast appears only when all three attempts
     * fail.
     */
    public void pickImage() {
        Intent intent;
        boolean z = false;
        // Try the system photo picker first, then fall back to GET_CONTENT and PICK
        if (Build.VERSION.SDK_INT >= 30 && SdkExtensions.getExtensionVersion(30) >= 2) {
            try {
                intent = new Intent("android.provider.action.PICK_IMAGES");
                intent.setType("image/*");
                this.activity.startActivityForResult(intent, REQUEST_PICK);
                z = true;
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
        if (!z) {
            try {
                intent = new Intent("android.intent.action.GET_CONTENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("image/*");
                this.activity.startActivityForResult(intent, REQUEST_PICK);
                z = true;
            } catch (Exception e2) {
                Logger.error(TAG, e2);
            }
        }
        if (!z) {
            try {
                intent = new Intent("android.intent.action.PICK");
                intent.setType("image/*");
                this.activity.startActivityForResult(intent, REQUEST_PICK);
                z = true;
            } catch (Exception e3) {
                Logger.error(TAG, e3);
            }
        }

        if (!z) {
            ToastUtils.showTextRes(this.activity, StringIds.pickImageFailed);
        }
    }

    /**
     * The checks short-circuit, so validate and its toast run only when no send is in flight and
     * the throttle allows the click.
     */
    public void send() {
        if (this.sending || !ClickThrottle.isClickAllowed() || !validate()) {
            return;
        }
        // Set before handing off, so taps during the background build return early.
        this.sending = true;
        ThreadPools.getIoExecutor().execute(() -> sendFeedback());
    }

    public FeedbackManager setAppName(String name) {
        this.appName = name;
        return this;
    }

    public FeedbackManager setAppVersion(String version) {
        this.appVersion = version;
        return this;
    }

    public FeedbackManager setContent(String cnt) {
        this.content = cnt;
        return this;
    }

    public FeedbackManager setEmail(String eml) {
        this.email = eml;
        return this;
    }

    public FeedbackManager setAuthority(String auth) {
        this.fileProviderAuthority = auth;
        return this;
    }
}
