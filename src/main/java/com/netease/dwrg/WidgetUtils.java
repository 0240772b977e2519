/*
 * Sets up the desktop widget library and exposes its calls through one JSON-in, JSON-out entry
 * point. initWidget must run first: it stores the context that each api_ method passes on, enables
 * or bans the providers by OS version, pushes the config and registers WidgetOnClick.
 * callWidgetFunc then maps methodId to a static api_ method by reflection. Each api_ method
 * replies through createReturnStr, which adds respCode and respMsg to the request object itself.
 */
package com.netease.dwrg;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.netease.neox.JSONUtils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.belnofen.widget.api.WidgetApi;
import org.json.JSONObject;

public class WidgetUtils {
    private static String LOG_TAG = "DWRG-WIDGET";
    /**
     * Set by initWidget and passed on by every api_ method, so it stays null until initWidget has
     * run.
     */
    private static Context g_context;

    public static void initWidget(Context context) {
        g_context = context;

        // 全部桌挂
        List<Class<?>> whiteList = Arrays.asList(
                WidgetProvider4028286093.class,
                WidgetProvider4034477128.class,
                WidgetProvider4052951420.class,
                WidgetProvider4052951439.class,
                WidgetProvider4052951459.class,
                WidgetProvider4052951478.class,
                WidgetQingganpeibanMediumProvider.class,
                WidgetQingganpeibanSmallProvider.class,
                WidgetSaishiyugaoMediumProvider.class,
                WidgetSaishiyugaoSmallProvider.class,
                WidgetZhandoujingjiMediumProvider.class,
                WidgetZhandoujingjiSmallProvider.class
        );

        // 1. 设置桌挂是否可用: Android 12 以下禁用, 否则允许
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // Below API level 31 every listed provider is banned, so no widget is offered on those
            // devices.
            for (Class<?> clz : whiteList) {
                WidgetApi.banWidget(context, clz);
            }

        } else {
            for (Class<?> clz : whiteList) {
                WidgetApi.allowWidget(context, clz);
            }
        }

        // 2. 设置环境
        try {
            // If building the object throws, setConfig is skipped and the error is only logged,
            // while initWidget still goes on to register the click callback.
            JSONObject json = new JSONObject();
            // 正式环境
            json.put("env", "production");
            json.put("domain", "https://h55-vision.example");
            json.put("gameId", "h55");

            WidgetApi.setConfig(context, json.toString());

        } catch (Exception e) {
            Log.e(LOG_TAG, "create json obj failed: ", e);
        }

        // 3. 设置Widget点击事件监听器
        WidgetApi.setOnWidgetClickCallback(context, WidgetOnClick.class);
    }

    /**
     * Delegates to WidgetOnClick, returning a URL clicked before the SDK was ready, and only once.
     */
    public static String getDeepLinkAndClear() {
         return WidgetOnClick.getDeepLinkAndClear();
    }

    // 按 methodId 反射调用对应的 api_ 方法
    public static String callWidgetFunc(String jsonStr){
        JSONObject json;
        String methodId;

        try {
            // Malformed JSON throws here, while a missing methodId gives an empty string that then
            // fails the lookup below as not implemented.
            json = new JSONObject(jsonStr);
            methodId = json.optString("methodId");
        } catch (Exception e) {
            Log.e(LOG_TAG, "[callFunc] parse input json_str failed. reason: "+e);
            return JSONUtils.createJsonStrWithFailedReason("parse input str to json failed, or cannot get methodId");
        }

        Method method;

        try {
            // Only a method named api_ plus methodId that takes one JSONObject matches; for
            // example, methodId refresh resolves to api_refresh.
            method = WidgetUtils.class.getDeclaredMethod("api_"+methodId, JSONObject.class);

        } catch (Exception e) {
            Log.e(LOG_TAG, "[callFunc] cannot find method: " + methodId);
            return JSONUtils.createJsonStrWithFailedReason("method not implemented");
        }

        String ret;

        try {
            // Static methods ignore the receiver argument, and an exception thrown inside an api_
            // method arrives wrapped in InvocationTargetException, so the reason text names the
            // wrapper.
            ret = String.valueOf(method.invoke(WidgetUtils.class, json));
        } catch (Exception e) {
            ret = "[callFunc] failed. reason: "+e;
            Log.e(LOG_TAG, ret);
            return JSONUtils.createJsonStrWithFailedReason(ret);
        }

        return ret;
    }

    /**
     * The arguments after respMsg are read as key/value pairs; for example, ("result", true) adds
     * result:true. An unpaired trailing key throws inside the try, the error is logged, and the
     * string is returned without that key.
     */
    private static String createReturnStr(JSONObject ret, int respCode, String respMsg, Object... keyAndValue)
    {
        try {
            // Writes into the caller's object, so the reply echoes every request field, methodId
            // included.
            ret.put("respCode", respCode);
            ret.put("respMsg",  respMsg);

            for(int i = 0; i < keyAndValue.length; i+=2) {
                ret.put(String.valueOf(keyAndValue[i]), keyAndValue[i+1]);
            }

        } catch (Exception e) {
            Log.e(LOG_TAG, "create json obj failed: ", e);
        }

        return ret.toString();
    }

    /**
     * Reads domain and gameId from the request, and optString yields an empty string for a missing
     * key.
     */
    public static String api_setUp(JSONObject json){
        // 设置域名和 gameId
        WidgetApi.setUp(g_context, json.optString("domain"), json.optString("gameId"));

        return createReturnStr(json, 0, "success");
    }

    // 用户登录后调用
    public static String api_setLogin(JSONObject json){
        // 通知桌挂层区服和角色信息
        WidgetApi.setLogin(g_context, json.optString("server"), json.optString("roleId"), json.optString("extra", ""));

        return createReturnStr(json, 0, "success");
    }

    /**
     * Sets the environment named in the request, whereas initWidget always sends production in its
     * config.
     */
    public static String api_setEnv(JSONObject json){
        WidgetApi.setEnv(g_context, json.optString("env"));
        return createReturnStr(json, 0, "success");
    }


    public static String api_refresh(JSONObject json){
        // 主动刷新桌挂数据
        WidgetApi.refresh(g_context);
        return createReturnStr(json, 0, "success");
    }

    public static String api_isAdded(JSONObject json) {
        // 查询桌面是否添加该游戏的桌面挂件
        boolean isAdded = WidgetApi.isAdded(g_context, json.optString("server"), json.optString("roleId"));

        // The reply holds respCode 0, respMsg success and result set to the library's boolean.
        return createReturnStr(json, 0, "success", "result", isAdded);
    }

    public static String api_isAddedWithAppId(JSONObject json) {
        // 查询桌面是否添加该AppId的桌面挂件
        boolean isAdded = WidgetApi.isAddedWithAppId(g_context, json.optString("server"), json.optString("roleId"), json.optString("appId"));

        // Uses the same reply shape as api_isAdded, with the request's appId passed on as well.
        return createReturnStr(json, 0, "success", "result", isAdded);
    }

    public static String api_addWidget2Desktop(JSONObject json) {
        // 请求添加对应 AppId 和 Size 的桌挂件
        boolean result = WidgetApi.addWidget2Desktop(g_context, json.optString("appId"), json.optString("size"));

        // A refused request answers with respCode 2 and respMsg failed, so callers tell the
        // outcomes apart by respCode.
        if (!result)  return createReturnStr(json, 2, "failed");

        return createReturnStr(json, 0, "success");
    }

}
