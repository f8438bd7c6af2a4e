/*
 * Stand-in for the SMS billing SDK's result callback: 1 paid, 2 failed, 3 cancelled,
 * 5 the operator is not supported.
 */
package com.kgzsz.Pay;

public interface PayCallBack {
    void PayCallback(int result);
}
