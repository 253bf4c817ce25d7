/*
 * Single-method listener interface; what addZan does is left to whoever implements it.
 */
package com.galnorix.man.net;

public interface CallBack {
    void addZan();
}
