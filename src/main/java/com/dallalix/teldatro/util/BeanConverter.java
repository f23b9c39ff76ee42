package com.dallalix.teldatro.util;

import com.alibaba.fastjson.JSON;

public class BeanConverter {

    /**
     * A new object of the given class holding the values of the properties that source shares
     * with it; the others keep their defaults. Also serves as a deep copy when the class is the
     * source's own.
     */
    public static <T> T convert(Class<T> clazz, Object source) {
        return JSON.parseObject(JSON.toJSONString(source), clazz);
    }
}
