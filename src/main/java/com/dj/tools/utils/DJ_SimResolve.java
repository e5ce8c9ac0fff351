package com.dj.tools.utils;

/**
 * 设备标识。
 */
public class DJ_SimResolve {
    /** 设备的 OAID，未取得时为空 */
    public static String oaid = "";
}
