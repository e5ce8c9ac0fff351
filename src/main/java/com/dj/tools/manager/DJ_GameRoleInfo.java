/*
 * Both fields are static, so every instance, and toString, share one zone id and one report type.
 */
package com.dj.tools.manager;

/**
 * 游戏的角色数据。
 */
public class DJ_GameRoleInfo {
    /** 角色所在区服 */
    public static String zoneId;
    /** 上报类型 */
    public static int typeId;

    @Override
    public String toString() {
        return "DJ_GameRoleInfo{zoneId=" + zoneId + ", typeId=" + typeId + "}";
    }
}
