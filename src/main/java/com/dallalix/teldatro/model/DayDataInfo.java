package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * Reply with the recording time ranges of one day, as a JSON array text in data.data.
 */
public class DayDataInfo implements Serializable {

    private String result;

    private DataBean data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String data;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
