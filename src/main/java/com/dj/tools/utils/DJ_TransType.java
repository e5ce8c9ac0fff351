/*
 * Two constants; any code comparing transType strings must match these exact names.
 */
package com.dj.tools.utils;

public enum DJ_TransType {
    CREATE_USER,
    CREATE_ORDER
}
