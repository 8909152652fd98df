/*
 * Sends a request to the payment server through PayTools and returns the response body as text, or
 * null when there is no response or anything throws.
 */
package com.torsaria.pay;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * 发送web请求
 */
public class HttpClientHelper {

    public static String content = "";
    /**
     * Decoded once when the class loads. Inside postRequest, the parameter of the same name
     * shadows it.
     */
    private static final String serverUrl = StringDecoder
            .decode(PayConfig.serverBase);
    private boolean connected = false;
    private Context context;

    public HttpClientHelper() {
        super();
    }

    public HttpClientHelper(Context context) {
        this.context = context;
    }

    /**
     * 发送数据
     */
    public String postRequest(String serverUrl, String url) {
        try {
            // The second argument is appended directly to the first, so it must already be an
            // encoded query string. The full string goes to PayTools.getHttpResponse with an empty
            // parameter list.
            url = serverUrl + url;
            ArrayList params = new ArrayList();
            PayTools payTools = new PayTools(context);
            Object[] objects = payTools.getHttpResponse(url, params, null);
            // Only the first element of the returned array is used, taken as the HttpResponse.
            HttpResponse response = (HttpResponse) objects[0];
            if (response != null) {
                return EntityUtils.toString(response.getEntity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

}
