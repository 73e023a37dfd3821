/*
 * Builds Volley requests for the paper service and adds each one to the application's shared
 * request queue, so callers only supply the listeners that receive the parsed result. The login
 * and issue-key calls put their parameters in the URL query and parse the reply through
 * GsonRequest. allPaper instead builds a JSON body from stored preferences and sends it through
 * BaseJsonObjectRequest, using byte2HexStr to encode the stored password.
 */
package com.renratix.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.alex.log.ALog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.renratix.DradaVexApp;
import com.renratix.data.AllPaperData;
import com.renratix.data.DeviceLoginData;
import com.renratix.data.IssueEncryptkeyData;
import com.renratix.util.Constant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestFactory {
    public static final String HTTP_ROOT = "http://test.example/app";

    /**
     * Enqueues a POST that expects a DeviceLoginData reply, like deviceLogin but with no
     * parameters.
     */
    public static GsonRequest<?> test(Response.Listener<DeviceLoginData> listener,
                                      Response.ErrorListener errorListener){
        StringBuilder url = new StringBuilder();
        GsonRequest<?> request = new GsonRequest<>(
                Request.Method.POST, url.toString(), DeviceLoginData.class, listener, errorListener);
        DradaVexApp.getInstance().addToRequestQueue(request);
        return request;
    }

    public static GsonRequest<?> deviceLogin(String udid, Response.Listener<DeviceLoginData> listener,
                                             Response.ErrorListener errorListener) {
        StringBuilder url = new StringBuilder();
        // The device id and a fixed fromdevice code travel as query parameters of a POST rather
        // than in a request body.
        url.append("http://api4pad.zubunet.com/devicelogin.json");
        url.append("?udid=");
        url.append(udid);
        url.append("&fromdevice=");
        url.append("30001");
        // Logs the complete request URL, device id included, at error level.
        ALog.e(url.toString());
        GsonRequest<?> request = new GsonRequest<>(
                Request.Method.POST, url.toString(), DeviceLoginData.class, listener, errorListener);
        DradaVexApp.getInstance().addToRequestQueue(request);
        return request;
    }

    public static GsonRequest<?> getIssueKey(Response.Listener<IssueEncryptkeyData> listener,
                                             Response.ErrorListener errorListener) {
        StringBuilder url = new StringBuilder();
        url.append("http://api4pad.zubunet.com/getissuekey.json");
        // The publicationid is fixed in the query, and allPaper sends the same value in its body.
        url.append("?publicationid=29522");
        GsonRequest<?> request = new GsonRequest<>(
                Request.Method.POST, url.toString(), IssueEncryptkeyData.class, listener, errorListener);
        DradaVexApp.getInstance().addToRequestQueue(request);
        return request;
    }

    /**
     *fromDate
     datetime (seconds since 1970)
     clientid
     publicationid
     issues
     password (for encrypted public)
     */
    public static void allPaper(Context context,Response.Listener<AllPaperData> listener, Response.ErrorListener errorListener ) {
        StringBuilder url = new StringBuilder();
        url.append("http://api4pad.zubunet.com/getissuesofpubv3.json");
        JSONObject jsonObject = new JSONObject();
        SharedPreferences prefs = context.getSharedPreferences(
                Constant.STR_PREF, Context.MODE_PRIVATE);
        // Client id and password come from the same preferences file; the password is stored as
        // Base64 text and is sent as upper-case hex of its decoded bytes.
        String client_id = prefs.getString(Constant.STR_CLIENT_ID,"");
        try{
            byte[] passwordBytes = Base64.decode(prefs.getString(Constant.STR_PASSWORD,""),Base64.DEFAULT);
            jsonObject.put("fromDate",0);
            jsonObject.put("publicationid",29522);
            jsonObject.put("password",byte2HexStr(passwordBytes));
            jsonObject.put("clientid",client_id);
            jsonObject.put("fromdevice",30001);
            jsonObject.put("issues",new JSONArray());

        }catch(JSONException e){
            e.printStackTrace();
        }
        BaseJsonObjectRequest<AllPaperData> jsonRequest = new BaseJsonObjectRequest<AllPaperData>(
                Request.Method.POST,
                url.toString(),
                jsonObject.toString(),
                AllPaperData.class,
                listener,
                errorListener);

        DradaVexApp.getInstance().addToRequestQueue(jsonRequest);
    }

    /**
     * Masking with 0xFF turns a signed byte into 0 to 255 before conversion, and a single hex
     * digit gets a leading zero; for bytes {-1, 10} this yields "ff" and "0a", returned as "FF0A".
     */
    public static String byte2HexStr(byte[] b)
    {
        String stmp="";
        StringBuilder sb = new StringBuilder("");
        for (int n=0;n<b.length;n++)
        {
            stmp = Integer.toHexString(b[n] & 0xFF);
            sb.append((stmp.length()==1)? "0"+stmp : stmp);
        }
        return sb.toString().toUpperCase();
    }

    /**
     * 将字符串转为16进制数
     * @param str
     * @return
     */

    public static String str2HexStr(String str)
    {

        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        // Bytes come from the platform default charset and each one is written high nibble first,
        // so "A", byte 0x41, becomes '4' then '1'.
        byte[] bs = str.getBytes();
        int bit;

        for (int i = 0; i < bs.length; i++)
        {
            // The 0x0f0 mask keeps the shifted value within 0 to 15 even for negative bytes, so
            // the table index stays valid.
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(chars[bit]);
            bit = bs[i] & 0x0f;
            sb.append(chars[bit]);
        }
        return sb.toString();
    }
}
