package com.dallalix.teldatro.module.cruiseshop.model;

import java.io.Serializable;

/**
 * A rule of a cruise check item and whether it is broken (1).
 */
public class CruiseRulesBo implements Serializable {

    private String ruleId;

    private String ruleName;

    private int ruleStatus;

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public int getRuleStatus() {
        return ruleStatus;
    }

    public void setRuleStatus(int ruleStatus) {
        this.ruleStatus = ruleStatus;
    }
}
