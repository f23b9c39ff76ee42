package com.dallalix.teldatro.gson;

import java.io.Serializable;
import java.util.List;

/**
 * The schedule of a month: the days in data, the number of working days and the working time.
 */
public class NetListData4Schedule<T> implements Serializable {

    public List<T> data;

    public String num;

    public String workTime;
}
