/*
 * Login callbacks: LoginSuccess after success, LoginFail after failure.
 */
package com.hfd.common.myinterface;

public interface LoginListener {
    void LoginFail();

    void LoginSuccess();
}
