// Stand-in for the Safe-Java-JS-WebView-Bridge InjectedChromeClient (not served on Maven Central): injects a JS object whose functions reach the public static methods of a Java class through prompt().
package cn.jsbridge.webview;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * The page calls {@code <name>.method(args...)}; the call arrives in onJsPrompt as
 * {"method": name, "args": [...]} and runs the static method of that name whose parameters are
 * (WebView, args...). Its return value is the prompt's answer.
 */
public class InjectedChromeClient extends WebChromeClient {

    private final String mInjectedName;
    private final Class<?> mInjectedClass;
    private final String mJsCallJava;
    private boolean mIsInjected;

    public InjectedChromeClient(String injectedName, Class<?> injectedCls) {
        mInjectedName = injectedName;
        mInjectedClass = injectedCls;
        StringBuilder js = new StringBuilder("javascript:(function(){if(window.").append(injectedName)
                .append("){return;}window.").append(injectedName).append("={");
        boolean first = true;
        for (Method method : injectedCls.getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            if (!Modifier.isStatic(method.getModifiers()) || params.length == 0 || params[0] != WebView.class) {
                continue;
            }
            if (!first) {
                js.append(',');
            }
            first = false;
            js.append(method.getName()).append(":function(){return prompt(JSON.stringify({method:'")
                    .append(method.getName()).append("',args:Array.prototype.slice.call(arguments)}));}");
        }
        js.append("};})()");
        mJsCallJava = js.toString();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress <= 25) {
            mIsInjected = false;
        } else if (!mIsInjected) {
            view.loadUrl(mJsCallJava);
            mIsInjected = true;
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        try {
            JSONObject call = new JSONObject(message);
            String name = call.getString("method");
            JSONArray args = call.optJSONArray("args");
            int count = args == null ? 0 : args.length();
            for (Method method : mInjectedClass.getMethods()) {
                Class<?>[] params = method.getParameterTypes();
                if (!method.getName().equals(name) || params.length != count + 1 || params[0] != WebView.class
                        || !Modifier.isStatic(method.getModifiers())) {
                    continue;
                }
                Object[] values = new Object[params.length];
                values[0] = view;
                for (int i = 0; i < count; i++) {
                    // Arguments are only converted to a String or a number here; the library also
                    // turns a JS function argument into a JsCallback.
                    values[i + 1] = convert(args.get(i), params[i + 1]);
                }
                Object ret = method.invoke(null, values);
                // The answer is the bare return value; the library's JsCallJava answers with a
                // JSON object holding a code and the result, which its injected script unpacks.
                result.confirm(ret == null ? "" : String.valueOf(ret));
                return true;
            }
        } catch (Exception e) {
            // not a bridge call: the page's own prompt
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == JSONObject.NULL) {
            return null;
        }
        if (type == String.class) {
            return String.valueOf(value);
        }
        if (type == int.class || type == Integer.class) {
            return ((Number) value).intValue();
        }
        if (type == long.class || type == Long.class) {
            return ((Number) value).longValue();
        }
        if (type == double.class || type == Double.class) {
            return ((Number) value).doubleValue();
        }
        return value;
    }
}
