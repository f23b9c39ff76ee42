package com.dallalix.teldatro.model.handover;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The handling of a spotlight task: the text and pictures sent.
 */
public class SpotlightPromoteProcess implements Serializable {

    private Integer pid;

    private String content;

    private List<String> filePaths = new ArrayList<>();

    private List<PicBo> showPics = new ArrayList<>();

    public Integer getPid() {
        return pid;
    }

    public void setPid(Integer pid) {
        this.pid = pid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getFilePaths() {
        return filePaths;
    }

    public void setFilePaths(List<String> filePaths) {
        this.filePaths = filePaths;
    }

    public List<PicBo> getShowPics() {
        return showPics;
    }

    public void setShowPics(List<PicBo> showPics) {
        this.showPics = showPics;
    }

    /**
     * The request body of saveNewSoptlightPromoteProcess: the Gson output under the key
     * spotlightPromoteProcess, with the pass state.
     */
    public String getJsonValue(int passState) {
        Gson gson = new Gson();
        String tem = gson.toJson(this);
        return "{spotlightPromoteProcess:" + tem + ", passState: " + passState + "}";
    }
}
