/*
 * Common result fields; success stays false unless set, and errMsg explains failures.
 */
package com.bribetix.eva;

public class BaseResponseBean {

    public boolean success;

    public String errMsg;

}
