/*
 * WebChromeClient that builds, once per instance, a JavaScript snippet defining
 * window[injectedName] with one function per public static method name of injectedCls. It loads
 * that snippet into the page as loading progresses. Each generated function serialises its name
 * and arguments into a prompt call, and onJsPrompt recognises a bridge call by its obj field. call
 * then picks a method by name, static-ness and argument count, convert adapts each JSON value to
 * the parameter type, and the reply JSON becomes prompt's return value.
 */
package com.fenbetor.palmhospital.prescent.custom.web;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * 带 JS 桥的 WebChromeClient：页面加载到一定进度时注入 window[injectedName]，它的每个函数对应
 * injectedCls 的一个 public static 方法。JS 调用经 prompt 交给 onJsPrompt，按方法名和参数个数
 * 反射调用，结果以 {"code":200,"result":...} 交回，JS 端取 result 返回（出错时 code 为 500 并抛错）。
 * 方法的第一个参数可声明为 WebView，传入当前页面，JS 不用给。
 */
public class InjectedChromeClient extends WebChromeClient {

    private String injectedName;
    private Class injectedCls;
    private String injectJs;
    private boolean injected = false;

    public InjectedChromeClient(String injectedName, Class injectedCls) {
        this.injectedName = injectedName;
        this.injectedCls = injectedCls;
        StringBuilder names = new StringBuilder();
        for (Method method : injectedCls.getMethods()) {
            if (Modifier.isStatic(method.getModifiers())) {
                // Only names are collected here. Overloads add the same name more than once, which
                // just reassigns the same JS function; which overload runs is decided later by
                // argument count.
                names.append(names.length() > 0 ? "," : "").append('"').append(method.getName()).append('"');
            }
        }
        // The snippet returns early if the object already exists, so loading it twice on one page
        // changes nothing. A code other than 200 becomes a thrown JavaScript Error carrying the
        // result text.
        injectJs = "javascript:(function(){if(window['" + injectedName + "'])return;var o={};"
                + "[" + names + "].forEach(function(m){o[m]=function(){"
                + "var r=JSON.parse(prompt(JSON.stringify({obj:'" + injectedName + "',method:m,"
                + "args:Array.prototype.slice.call(arguments)})));"
                + "if(r.code!=200)throw new Error(r.result);return r.result;};});"
                + "window['" + injectedName + "']=o;})()";
    }

    /**
     * Progress at or below 25 counts as a new page starting and clears the flag. The first report
     * above 25 after that injects once; for example, the sequence 10, 60, 100 injects at 60 only.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // 新页面开始加载时重新注入
        if (newProgress <= 25) {
            injected = false;
        } else if (!injected) {
            view.loadUrl(injectJs);
            injected = true;
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        try {
            JSONObject call = new JSONObject(message);
            if (injectedName.equals(call.optString("obj"))) {
                // confirm hands the reply string back as the return value of prompt in the page,
                // so the JS side parses it synchronously.
                result.confirm(call(view, call.optString("method"), call.optJSONArray("args")));
                return true;
            }
        } catch (JSONException e) {
            // 不是桥的调用，按普通 prompt 处理
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    private String call(WebView view, String name, JSONArray args) throws JSONException {
        int count = args == null ? 0 : args.length();
        JSONObject back = new JSONObject();
        try {
            for (Method method : injectedCls.getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                // A first parameter of type WebView gets the current view and is not counted
                // against the JS arguments. For example, method(WebView, String) matches a call
                // with one argument.
                int offset = types.length > 0 && types[0] == WebView.class ? 1 : 0;
                if (!method.getName().equals(name) || !Modifier.isStatic(method.getModifiers())
                        || types.length - offset != count) {
                    continue;
                }
                Object[] values = new Object[types.length];
                if (offset == 1) {
                    values[0] = view;
                }
                for (int i = 0; i < count; i++) {
                    values[i + offset] = convert(types[i + offset], args.get(i));
                }
                // The first match in getMethods order is invoked with a null receiver, since it is
                // static.
                Object value = method.invoke(null, values);
                back.put("code", 200);
                back.put("result", value == null ? JSONObject.NULL : value);
                return back.toString();
            }
            back.put("code", 500);
            back.put("result", "no method " + name + " with " + count + " arguments");
        } catch (Exception e) {
            back.put("code", 500);
            // Method.invoke wraps exceptions thrown by the method, so the cause is reported when
            // there is one.
            back.put("result", String.valueOf(e.getCause() != null ? e.getCause() : e));
        }
        return back.toString();
    }

    private static Object convert(Class<?> type, Object value) {
        // JSON null becomes Java null, whatever the target type.
        if (value == JSONObject.NULL) {
            return null;
        }
        if (type == String.class) {
            return String.valueOf(value);
        }
        if (type == int.class || type == Integer.class) {
            // Numbers go through their string form and a double, so 3.9 passed to an int parameter
            // becomes 3, truncated toward zero.
            return Double.valueOf(String.valueOf(value)).intValue();
        }
        if (type == long.class || type == Long.class) {
            return Double.valueOf(String.valueOf(value)).longValue();
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            double d = Double.parseDouble(String.valueOf(value));
            return type == float.class || type == Float.class ? (Object) (float) d : (Object) d;
        }
        if (type == boolean.class || type == Boolean.class) {
            // Boolean.valueOf is true only for the text "true" in any case, so 1 or "yes" become
            // false.
            return Boolean.valueOf(String.valueOf(value));
        }
        // Other types receive the raw JSON value, such as a JSONObject or JSONArray.
        return value;
    }
}
