package com.cfca.mobile.log;

/**
 * Stand-in for the CFCA SDK's log class (com.cfca.mobile.log.MLog), which no registry serves.
 * The real one writes through CFCA's native log library; this build has no native library,
 * so the only call the code makes, init, sets nothing up.
 */
public final class MLog {

    /**
     * @param logFile path of the log file
     * @param maxSize largest size of the log file, in bytes
     */
    public static void init(String logFile, int maxSize) {
    }
}
