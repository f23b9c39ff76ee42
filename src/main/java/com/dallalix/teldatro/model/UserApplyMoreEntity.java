/*
 * Public-field data holder filled by Gson, where each @SerializedName gives the JSON key. Several
 * keys differ from the Java names: endtime, aftertime and createtime are lowercase, and
 * approverList is read from the key "list". All times stay raw strings and are never parsed here.
 * The two lists carry the applicants and the approvers.
 */
package com.dallalix.teldatro.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 用户请申请多个假期类，包含了审批列表和审请的用户列表
 */
public class UserApplyMoreEntity {
    @SerializedName(value="starttime")
    public String starttime;
    @SerializedName(value="endtime")
    public String endTime;
    @SerializedName(value="username")
    public String username;
    @SerializedName(value="aftertime")
    public String afterTime;//审批同意时间
    /**
     * Being an int, applystate stays 0 when the JSON lacks this key, since Gson leaves absent
     * fields at their defaults.
     */
    @SerializedName(value="applystate")
    public int applystate;
    @SerializedName(value="nodeid")
    public String nodeid;
    @SerializedName(value="taskid")
    public String taskid;
    @SerializedName(value="more")
    public String more;
    @SerializedName(value="leaveid")
    public String leaveid;//请假id
    @SerializedName(value="ovoId")
    public String ovoId;
    @SerializedName(value="userid")
    public String userid;//当前审批的人
    @SerializedName(value="retroactiveid")
    public String retroactiveid;
    @SerializedName(value="retroactivetime")
    public String retroactivetime;//补打卡时间
    @SerializedName(value="createtime")
    public String createTime;

    @SerializedName(value="applyUsers")
    public List<Approver4ApplyRequestEntity>applyUsers;
    @SerializedName(value="list")
    public List<ApproverEntity>approverList;

}
