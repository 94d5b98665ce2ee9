/*
 * Static logging front end tagged "frty"; every method returns at once unless Enabled is true. The
 * v and e methods prefix the message with the caller's class, method and line taken from the
 * stack, write it to logcat, and forward the same text to one optional LogListener. reportCritical
 * also asks the listener to raise its alarm. minLogLevel filters v with a level and LogMessage,
 * and increaseLogLevel and decreaseLogLevel leave it between 0 and 5.
 */
package com.evvitia.cut.utils;

import android.text.TextUtils;
import android.util.Log;

import com.evvitia.cut.AdvtPlugin;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class Logger {
    public static final String TAG = "frty";
    private static LogListener listener;
    /**
     * A message passes when its level is at least this value; the one-argument v counts as level
     * 1, and e always passes.
     */
    public static int minLogLevel = 1;

    public static boolean Enabled;

    public interface LogListener {
        void sendMessage(String message);

        void sendCriticalError();
    }

    public static void v(String message) {
        if (!Enabled) return;

        message = "" + getLocation() + message;
        if (minLogLevel <= 1) {
            Log.v(TAG, message);
            if (AdvtPlugin.isUnityApp) {

            }

            if (listener != null) {
                listener.sendMessage(message);
            }
        }
    }

    public static void e(String message) {
        if (!Enabled) return;

        message = "" + getLocation() + message;
        Log.e(TAG, message);

        if (AdvtPlugin.isUnityApp) {

        }

        if (listener != null) {
            listener.sendMessage(message);
        }
    }

    /**
     * For example, with minLogLevel 2, v(msg, 0) is dropped and v(msg, 5) is written and
     * forwarded.
     */
    public static void v(String message, int logLevel) {
        if (!Enabled) return;

        message = "" + getLocation() + message;
        if (minLogLevel <= logLevel) {
            Log.v(TAG, message);
            if (AdvtPlugin.isUnityApp) {

            }

            if (listener != null) {
                listener.sendMessage(message);
            }
        }
    }

    public static void reportCritical(String verbose) {
        if (!Enabled) return;

        // These lines go through e, so they ignore minLogLevel and reach the listener before
        // sendCriticalError does.
        e("***********************************Report Critical************************");
        e(verbose);
        if (AdvtPlugin.isUnityApp) {

        }
        if (listener != null) {
            listener.sendCriticalError();
        }
    }

    /**
     * Unlike v, this writes only to logcat and never reaches the listener.
     */
    public static void LogMessage(String message, int logLevel) {
        if (!Enabled) return;

        message = "" + getLocation() + message;
        if (logLevel >= minLogLevel) {
            Log.v(TAG, message);
        }
    }

    public static void appendLog(String text) {
        if (!Enabled) return;
        // The path is relative, so java.io.File resolves it against the process working directory.
        File logFile = new File("sdcard/log.file");
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // true sets append mode
        try (BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true))) {
            buf.append(text);
            buf.newLine();
            buf.flush();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String getLocation() {
        final String className = Logger.class.getName();
        // Walks the stack to the first Logger frame, then returns the first later frame whose
        // class name does not start with Logger's name, which also skips Logger's nested classes.
        // A call from StatManager.SendCycleInfo gives "[StatManager:SendCycleInfo:N]: ". A frame
        // whose class cannot be loaded is skipped.
        final StackTraceElement[] traces = Thread.currentThread().getStackTrace();
        boolean found = false;

        for (int i = 0; i < traces.length; i++) {

            StackTraceElement trace = traces[i];

            try {
                if (found) {
                    if (!trace.getClassName().startsWith(className)) {
                        Class<?> clazz = Class.forName(trace.getClassName());
                        return "[" + getClassName(clazz) + ":" + trace.getMethodName() + ":" + trace.getLineNumber() + "]: ";
                    }
                } else if (trace.getClassName().startsWith(className)) {
                    found = true;
                    continue;
                }
            } catch (ClassNotFoundException e) {
            }

        }

        // Empty brackets mean no frame from another class followed a Logger frame.
        return "[]: ";
    }

    private static String getClassName(Class<?> clazz) {
        if (clazz != null) {
            // Anonymous classes have an empty simple name, so the nearest enclosing class with a
            // name is used; a click listener inside LogOverlay logs as LogOverlay.
            if (!TextUtils.isEmpty(clazz.getSimpleName())) {
                return clazz.getSimpleName();
            }

            return getClassName(clazz.getEnclosingClass());
        }

        return "";
    }

    /**
     * Only one listener is held: a new one replaces the old, and null stops all forwarding.
     */
    public static void setListener(LogListener l) {
        listener = l;
    }


    public static void increaseLogLevel() {
        minLogLevel++;
        v("increase log level to " + minLogLevel, 5);
        if (minLogLevel > 5) {
            minLogLevel = 5;
        }
    }

    public static void decreaseLogLevel() {
        minLogLevel--;
        v("decrease log level to " + minLogLevel, 5);
        if (minLogLevel < 0) {
            minLogLevel = 0;
        }
    }
}
