package cn.org.zaltarix;

/**
 * 全局变量
 */

public class Globals {
    //服务器地址
    public static final String SERVICE_URI = "http://203.0.113.10/";
   
}
