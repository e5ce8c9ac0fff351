/*
 * Generic two-way result: a typed value on success, or a message plus an exception that may be
 * null.
 */
package com.dj.tools.start;

public interface DJ_CheckAfter<T> {
    void afterSuccess(T result);

    void afterFailed(String msg, Exception e);
}
