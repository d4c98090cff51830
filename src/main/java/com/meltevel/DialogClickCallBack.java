/*
 * Single-method callback that is told, with no data, when a job is done.
 */
package com.meltevel;

public interface DialogClickCallBack {
    void jobDone();
}
