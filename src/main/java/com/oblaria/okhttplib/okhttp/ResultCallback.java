/*
 * Base callback whose type argument T decides how the response text becomes the onSuccess value.
 * getDataType recovers T by reflection over the subclass chain, so T is known only for subclasses
 * such as new ResultCallback<User>(){}. deliverResponse converts through convertData and turns any
 * conversion exception into onFailure with STATUS_PARSE_FAILED.
 */
package com.oblaria.okhttplib.okhttp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblaria.okhttplib.okhttp.support.JsonResponseParser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能：请求回调的基类，所有方法都在主线程执行。
 * 顺序：onStart，然后onSuccess或onFailure，最后onFinish；上传文件时中间有onProgress。
 * 响应内容按类型参数T解析后交给onSuccess；没有类型参数(或为String)时交给onSuccess的是响应文字。
 */
public class ResultCallback<T> {

    public void onStart() {
    }

    protected void onSuccess(T t) {
    }

    /**
     * 请求没有得到响应，或响应无法解析
     *
     * @param errorCode ErrorTranslator.STATUS_*
     * @param msg       翻译后的文字
     */
    public void onFailure(int errorCode, String msg) {
    }

    public void onFinish() {
    }

    /**
     * 上传进度
     *
     * @param progress     0到100
     * @param networkSpeed 每秒字节数
     * @param done         是否已全部发出
     */
    public void onProgress(int progress, long networkSpeed, boolean done) {
    }

    /**
     * 收到响应文字后由HttpRequest在主线程调用。
     *
     * @param response  响应文字
     * @param parseKey  要解析的字段，为空时解析整个响应
     * @param dataClass 字段为数组时数组元素的类
     */
    @SuppressWarnings("unchecked")
    protected void deliverResponse(String response, String parseKey, Class dataClass) {
        Object data;
        try {
            // The try covers conversion only, so an exception thrown inside onSuccess is not
            // reported as a parse failure.
            data = convertData(response, null, parseKey, dataClass);
        } catch (Exception e) {
            onFailure(ErrorTranslator.STATUS_PARSE_FAILED,
                    HttpManager.getInstance().translateStatus(ErrorTranslator.STATUS_PARSE_FAILED));
            return;
        }
        onSuccess((T) data);
    }

    /**
     * 把响应(或它的一个字段)转换成T。
     *
     * @param response  响应文字
     * @param json      已解析的响应，为null时按需解析response
     * @param key       字段名，为空时转换整个响应
     * @param dataClass 给定时，T无法确定也按这个类解析；字段为数组时按它解析数组元素
     */
    protected Object convertData(String response, JSONObject json, String key, Class dataClass) {
        Type type = getDataType();
        // dataClass stands in for T only when T cannot be resolved.
        if (type == null) {
            type = dataClass;
        }
        if (type == null || type == String.class) {
            // In text mode, with no key the raw text is returned without parsing, so non-JSON
            // responses pass through; with key "token", {"token":"abc"} gives "abc".
            if (TextUtils.isEmpty(key)) {
                return response;
            }
            return (json != null ? json : JSON.parseObject(response)).getString(key);
        }
        if (json == null) {
            json = JSON.parseObject(response);
        }
        // Object returns the parsed JSONObject itself or the field's value as fastjson produced
        // it.
        if (type == Object.class) {
            return TextUtils.isEmpty(key) ? json : json.get(key);
        }
        // For T = List<User> with no dataClass, User becomes the element class; only a plain Class
        // as the first type argument qualifies.
        if (dataClass == null && type instanceof ParameterizedType
                && ((ParameterizedType) type).getActualTypeArguments()[0] instanceof Class) {
            // T为List<元素类>时，数组按元素类解析
            dataClass = (Class) ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        return JsonResponseParser.parseData(json, key, type, dataClass);
    }

    /**
     * @return 子类给出的T，没有给出(原始类型)时为null
     */
    protected Type getDataType() {
        Map<TypeVariable<?>, Type> resolved = new HashMap<>();
        // Walks up from the runtime class, mapping each superclass's type variables to its
        // arguments and resolving variables through the previous step. For new Base<User>(){}
        // where Base<X> extends ResultCallback<X>: first X maps to User, then T maps to X, which
        // resolves to User.
        Class<?> cls = getClass();
        while (cls != null && cls != ResultCallback.class) {
            Type superType = cls.getGenericSuperclass();
            Class<?> superClass = cls.getSuperclass();
            if (superType instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
                TypeVariable<?>[] vars = superClass.getTypeParameters();
                Map<TypeVariable<?>, Type> next = new HashMap<>();
                for (int i = 0; i < vars.length && i < args.length; i++) {
                    Type arg = args[i];
                    if (arg instanceof TypeVariable) {
                        arg = resolved.get(arg);
                    }
                    if (arg != null) {
                        next.put(vars[i], arg);
                    }
                }
                resolved = next;
            } else {
                // A raw superclass drops every binding, so T ends unresolved.
                resolved = new HashMap<>();
            }
            cls = superClass;
        }
        // A plain new ResultCallback<User>() without a body never enters the loop, so T comes back
        // null because erasure leaves nothing to read.
        Type type = resolved.get(ResultCallback.class.getTypeParameters()[0]);
        return type instanceof TypeVariable ? null : type;
    }
}
