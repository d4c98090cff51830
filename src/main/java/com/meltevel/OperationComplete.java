/*
 * Callback that reports whether an operation succeeded, as one boolean flag.
 */
package com.meltevel;

public interface OperationComplete {
    void onOperationComplete(boolean success);
}
