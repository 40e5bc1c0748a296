/*
 * Holds the switch's JSON answer, read by Gson, with every flag, hour and URL kept as a string for
 * readers to parse or compare.
 */
package com.example.dibage.accountb.jierudata;

/**
 * 开关返回的JSON配置，由Gson读取
 */
public class Base64decodeBean {
    public String isUpdate;
    public String isWap;
    public String isWeb;
    public String isWebUrl;
    public String updateUrl;
    public String wapUrl;
    public String timeClose;//结束时间
    public String timeOpen;//打开时间
    public String type;
    public String out;
}
