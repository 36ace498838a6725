/*
 * List and detail requests share one path; NewsApi tells them apart by the type and id query
 * values it appends.
 */
package com.priveto.telugunewshub.NetUtils;

public class NewsUrls {

    public static String baseUrl = "http://www.newsdata.example/TNHData/";
    public static String newsUrl = baseUrl + "Content/values";
    public static String detailUrl = baseUrl + "Content/values";
}
