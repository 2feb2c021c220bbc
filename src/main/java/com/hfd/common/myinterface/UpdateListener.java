/*
 * Update dialog actions: update, exit when forced, dismiss after cancel.
 */
package com.hfd.common.myinterface;

public interface UpdateListener {
    void dismiss();

    void exit();

    void update();
}
