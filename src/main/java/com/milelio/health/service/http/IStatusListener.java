/*
 * Three failure callbacks, each taking an int code and a string payload; Request implements all of
 * them.
 */
package com.milelio.health.service.http;

public interface IStatusListener {
    void onConnError(int notify, String notifyData); //网络or设备原因

    void onTimeOut(int notify, String notifyData);//超时

    void onCancle(int notify, String notifyData); //用户原因取消

}
