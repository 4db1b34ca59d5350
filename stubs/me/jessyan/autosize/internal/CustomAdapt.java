// Stands in for AndroidAutoSize's per-screen design size (me.jessyan.autosize.internal.CustomAdapt).
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    /** True: getSizeInDp is the design width; false: the design height. */
    boolean isBaseOnWidth();

    float getSizeInDp();
}
