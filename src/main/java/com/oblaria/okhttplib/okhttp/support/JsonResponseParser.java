package com.oblaria.okhttplib.okhttp.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblaria.okhttplib.okhttp.platform.Stat;

import java.lang.reflect.Type;

/**
 * 功能：返回响应内容的通用解析器
 */
public class JsonResponseParser {

    /**
     * 解析json
     *
     * @param response  响应内容
     * @param key       查找的key
     * @param type      返回类Type类名
     * @param dataClass key对应的值是数组时,数组元素的类
     * @return 根据传入的Type返回指定的类，包括List类集合
     */
    public static Object parseData(JSONObject response, String key, Type type, Class dataClass) {
        if (response == null) {
            return null;
        }
        if (TextUtils.isEmpty(key)) {
            //解析其中
            return JSON.parseObject(response.toJSONString(), type);
        } else {
            try {
                if (response.getJSONObject(key) == null) {//不是JSONObject 就交给下面的catch去处理
                    return null;
                }
            } catch (Exception e) {
                JSONArray jsonArray = response.getJSONArray(key);
                return JSON.parseArray(jsonArray.toJSONString(), dataClass);
            }
            JSONObject value = response.getJSONObject(key);
            if (dataClass != null && isList(type) && value.get("data") instanceof JSONArray) {
                //列表的一页 {"total":n,"data":[...]}
                return JSON.parseArray(value.getJSONArray("data").toJSONString(), dataClass);
            }
            return JSON.parseObject(value.toJSONString(), type);
        }
    }

    private static boolean isList(Type type) {
        Type raw = type instanceof java.lang.reflect.ParameterizedType ? ((java.lang.reflect.ParameterizedType) type).getRawType() : type;
        return raw instanceof Class && java.util.Collection.class.isAssignableFrom((Class) raw);
    }

    /**
     * 获取json key对应的String.
     *
     * @param jsonObject JSONObject对象.
     * @param key        JSONObject中的Key值.
     * @return 字符串String类型.
     */
    public static String getString(JSONObject jsonObject, String key) {
        String resultCode = null;

        if (jsonObject.containsKey(key)) {
            resultCode = jsonObject.getString(key);
        }

        return resultCode;
    }

    /**
     * 解析json key对应的值.
     *
     * @param jsonObject JSONObject对象.
     * @param key        JSONObject中的Key值.
     * @return 整型Integer类型.
     */
    public static Integer getInteger(JSONObject jsonObject, String key) {
        Integer total = 0;
        if (jsonObject.containsKey(key)) {
            total = jsonObject.getInteger(key);
        }

        return total;
    }

    /**
     * 解析分页信息.
     *
     * @param response JSONObject对象.
     * @return 分页model的实体类.
     */
    public static Stat parseStat(JSONObject response) {
        Stat stat = null;
        if (response.containsKey("stat")) {
            JSONObject jsonObject = response.getJSONObject("stat");
            stat = JSON.parseObject(jsonObject.toJSONString(), Stat.class);
        }

        return stat;

    }
}
