package com.vellavik.extra.constant;

/**
 * Android与Unity之间的协议消息
 */
public class UnityConstant {

    /** SDK支付完成回调
     *  @param jsonStr 数据格式{"platform":平台编码,string; "code":错误码,int; "msg":错误提示,string;
     *                }
     */
    public static final String A2UMethodOnPayFinish="OnPayFinish";
}
