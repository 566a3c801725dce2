/*
 * Coordinates the proxy feature. fetchConfig starts MaaConfigThread, and the two load methods
 * queue loaders on one lazily created single-thread executor, so loads run one after another.
 * extractLibrary copies a library from the ABI-named assets folder into the app's files directory
 * and loads it. shouldOptimize is the routing decision the route planner uses. startCheckThread
 * and stopCheckThread manage the one health-check thread. configJson is shared: MaaConfigThread
 * writes it and the native side receives it from the loaders.
 */
package com.mivaro.maa.proxy;

import android.content.Context;
import android.os.Build;

import com.mivaro.maa.MaaConfig;
import com.mivaro.maa.MaaMode;
import com.mivaro.maa.log.MaaLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ProxyOptimizer {
    private static ProxyCheckThread checkThread = null;
    private static Executor executor;
    /**
     * Package-private so MaaConfigThread can store the last raw response and the loaders can push
     * it to native code.
     */
    static String configJson;
    /**
     * Number of consecutive failed health checks after which ProxyCheckThread stops.
     */
    static int maxCheckCount = 5;

    public static void startCheckThread() {
        // All three conditions must hold: a proxy port has been set, the mode is not CLOSE, and no
        // check thread is already running.
        if(MaaConfig.proxyPort != -1 && !MaaConfig.mode.equals(MaaMode.CLOSE) && checkThread == null) {
            MaaLogger.debug("HttpOptimizer", "ProxyCheckThread...startCheckThread ");
            checkThread = new ProxyCheckThread();
            checkThread.start();
        }

    }

    public static void loadProxyLibrary(Context context) {
        // Only ABIs that getCpuAbi maps to "arm", such as arm64-v8a, on API level 14 or higher are
        // queued; others, such as x86, are only logged, and proxyLibLoaded stays false.
        if(getCpuAbi().equals("arm") && Build.VERSION.SDK_INT >= 14) {
            getExecutor().execute(new ProxyLibraryLoader(context));
        } else {
            MaaLogger.debug("HttpOptimizer", "当前Library平台不支持，当前CPU类型:" + getCpuAbi() + " sdk版本号:" + Build.VERSION.SDK_INT);
        }

    }

    public static void loadHookLibrary(boolean useHook, Context context) {
        if(useHook) {
            if(getCpuAbi().equals("arm") && Build.VERSION.SDK_INT >= 14) {
                getExecutor().execute(new HookLibraryLoader(context));
            } else {
                MaaLogger.debug("HttpOptimizer", "当前Library平台不支持，当前CPU类型:" + getCpuAbi() + " sdk版本号:" + Build.VERSION.SDK_INT);
            }
        }

    }

    /**
     * Does nothing when maaStart is false. The configJson argument becomes the domain string the
     * thread posts, and isImmediate becomes its fromStartup flag.
     */
    public static void fetchConfig(boolean maaStart, String configJson, Context context, boolean isImmediate) {
        if(maaStart) {
            MaaConfigThread hoc = new MaaConfigThread(context, configJson, isImmediate);
            hoc.start();
        }

    }

    public static boolean extractLibrary(Context context, String libname) {
        FileOutputStream os = null;
        InputStream is = null;
        boolean done = false;
        String libPath = context.getFilesDir().getAbsolutePath();
        // Example: files directory F and libname liblocalproxy give F/liblocalproxy.so, the same
        // file that openFileOutput writes below.
        String strLibFullPath = new StringBuilder(String.valueOf(libPath)).append(File.separator).append(libname).append(".so").toString();
        File file = new File(strLibFullPath);
        // An old copy is deleted first; a failed delete is only logged, and the copy below
        // overwrites the file anyway.
        if(file.exists()) {
            MaaLogger.debug("HttpOptimizer", new StringBuilder(String.valueOf(libname)).append(" already exists delete it").toString());
            boolean isDelete = file.delete();
            if(!isDelete) {
                MaaLogger.debug("HttpOptimizer", "failed to delete " + libname);
            }
        }

        // copy the library from the ABI folder of the assets into the files directory
        try {
            // Assets are kept per ABI folder, for example arm/libonehook on an ARM device; the
            // asset name has no .so suffix, but the output file does.
            String assetPath = MessageFormat.format("{0}/{1}", new Object[]{getCpuAbi(), libname});
            is = context.getAssets().open(assetPath);
            // Mode 0 is Context.MODE_PRIVATE, which truncates any existing file and keeps it
            // private to the app.
            os = context.openFileOutput(new StringBuilder(String.valueOf(libname)).append(".so").toString(), 0);
            byte[] buff = new byte[1024];

            int ret;
            while(true) {
                ret = is.read(buff);
                // -1 marks the end of the asset, and each pass writes only the ret bytes actually
                // read.
                if(ret == -1) {
                    os.flush();
                    break;
                }

                os.write(buff, 0, ret);
            }
        } catch (IOException e) {
            String errorMsg = e.getMessage();
            MaaLogger.error("HttpOptimizer", errorMsg, e);
        } finally {
            try {
                if(os != null) {
                    os.close();
                }

                if(is != null) {
                    is.close();
                }
            } catch (IOException e) {
                // close failures are ignored
            }
        }

        // The return value depends only on whether System.load succeeds on the full path.
        if(!loadLibrary(strLibFullPath)) {
            MaaLogger.debug("HttpOptimizer", "try load library failture");
        } else {
            done = true;
        }

        return done;
    }

    /**
     * In OPEN mode every host is optimized, or only listed hosts when whitelistOnly is set. In
     * SAMPLE mode unlisted hosts are refused under whitelistOnly, and all others alternate through
     * checkHostStatus. CLOSE returns false.
     */
    public static boolean shouldOptimize(String host) {
        boolean ret = false;
        switch(MaaConfig.mode) {
            case OPEN:
                if(!MaaConfig.whitelistOnly || MaaConfig.maaDomains.contains(host)) {
                    ret = true;
                }
                break;
            case SAMPLE:
                if(MaaConfig.whitelistOnly && !MaaConfig.maaDomains.contains(host)) {
                    ret = false;
                } else {
                    ret = checkHostStatus(host);
                }
            // The SAMPLE case has no break and falls into this empty case, which leaves ret
            // unchanged.
            case CLOSE:
        }

        return ret;
    }

    public static void stopCheckThread() {
        MaaLogger.debug("HttpOptimizer", "ProxyCheckThread...closeCheckThread ");
        // The interrupt wakes the thread from its sleep so it returns, and clearing the field lets
        // startCheckThread create a new one.
        if(checkThread != null) {
            checkThread.interrupt();
            checkThread = null;
        }

    }

    /**
     * Alternates per host: the first call stores true and returns false, the next returns true and
     * stores false, the third returns false again, and so on. Locking the map stops two concurrent
     * requests from reading the same state.
     */
    private static boolean checkHostStatus(String host) {
        synchronized(MaaConfig.hostToggleMap) {
            boolean ret = false;
            if(MaaConfig.hostToggleMap.containsKey(host)) {
                ret = ((Boolean)MaaConfig.hostToggleMap.get(host)).booleanValue();
                MaaConfig.hostToggleMap.put(host, !ret?true:false);
            } else {
                MaaConfig.hostToggleMap.put(host, true);
            }

            return ret;
        }
    }

    private static boolean loadLibrary(String strLibPath) {
        boolean ret = false;

        try {
            System.load(strLibPath);
            ret = true;
        } catch (Throwable e) {
            File file = new File(strLibPath);
            file.deleteOnExit();
            MaaLogger.debug("HttpOptimizer", "unable to install libwsld");
        }

        return ret;
    }

    private static Executor getExecutor() {
        // Created on first use; every queued loader then runs one after another on its single
        // thread.
        if(executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }

        return executor;
    }

    private static String getCpuAbi() {
        String cpuAbi = Build.CPU_ABI;
        // Any ABI containing "arm" or "ARM" becomes "arm", for example armeabi-v7a; others, such
        // as x86, pass through unchanged and fail the equals check in the load methods.
        return !cpuAbi.contains("arm") && !cpuAbi.contains("ARM")?cpuAbi:"arm";
    }
}
