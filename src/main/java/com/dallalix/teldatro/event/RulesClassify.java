/*
 * Pairs one RulesObj classify entry with a list of RulesObj rules; both can be replaced through
 * setters.
 */
package com.dallalix.teldatro.event;

import com.dallalix.teldatro.result.obj.RulesObj;

import java.util.ArrayList;
import java.util.List;

public class RulesClassify {
	
	private RulesObj classify;
	
	/**
	 * The constructor always replaces this empty list with its argument, so a null argument leaves
	 * the field null.
	 */
	private List<RulesObj> rulesList = new ArrayList<RulesObj>();
	
	public RulesClassify(RulesObj classify, List<RulesObj> rulesList) {
		this.classify = classify;
		this.rulesList = rulesList;
	}

	public RulesObj getClassify() {
		return classify;
	}

	public void setClassify(RulesObj classify) {
		this.classify = classify;
	}

	public List<RulesObj> getRulesList() {
		return rulesList;
	}

	public void setRulesList(List<RulesObj> rulesList) {
		this.rulesList = rulesList;
	}
	
}
