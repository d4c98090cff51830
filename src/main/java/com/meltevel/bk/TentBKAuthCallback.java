package com.meltevel.bk;

/**
 * Reports the result of a QuadaVan authentication attempt.
 */
public interface TentBKAuthCallback {
    /**
     * isDone is true only when authentication succeeded.
     */
    public void onBKAuthneticationDone(boolean isDone) ;
}
