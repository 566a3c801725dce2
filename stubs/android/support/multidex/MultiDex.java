/*
 * Stand-in for the MultiDex support library (android.support.multidex), which no registry here
 * serves. On the host every class is on one class path, so there are no secondary dex files to
 * install and install() has nothing to do.
 */
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
