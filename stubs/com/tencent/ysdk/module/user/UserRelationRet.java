/*
 * Stand-in for Tencent YSDK (no registry serves it): only what the channel calls, written from its
 * callers. See YSDKApi for how the stand-in answers.
 */
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}
