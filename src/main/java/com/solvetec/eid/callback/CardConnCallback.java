/*
 * Reports whether a card connection succeeded, with a message.
 */
package com.solvetec.eid.callback;

public interface CardConnCallback {
    void onResult(boolean isSuccess, String msg);
}
