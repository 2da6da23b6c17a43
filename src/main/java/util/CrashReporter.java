/*
 * Installs one shared instance as the default uncaught-exception handler and remembers the handler
 * it replaced. On a crash it writes the stack trace text through CrashLogWriter, then passes the
 * exception on. init must run before a crash, so that the log call has the application.
 */
package util;

import android.app.Application;

import java.io.PrintWriter;
import java.io.StringWriter;

import app.util.crash.CrashLogWriter;

/**
 * Writes the stack trace of an uncaught exception to the crash log, then hands the exception on to
 * the handler that was there before.
 */
public final class CrashReporter implements Thread.UncaughtExceptionHandler {
    private static final CrashReporter INSTANCE = new CrashReporter();

    private Application application;
    private Thread.UncaughtExceptionHandler previous;

    private CrashReporter() {
    }

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Stops a second init from storing the reporter as its own previous handler, which would
        // recurse on a crash.
        if (current != this) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Any failure while logging is swallowed, so the earlier handler still receives the
        // exception.
        try {
            StringWriter trace = new StringWriter();
            throwable.printStackTrace(new PrintWriter(trace));
            CrashLogWriter.writeCrashLog(application, trace.toString());
        } catch (Throwable ignored) {
        }
        // When there was no earlier handler, the method just returns after logging.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
