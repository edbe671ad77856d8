package com.autonavi.its.protocol.model;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 限行规则: a Rule as the restriction service returns it for one district.
 */
public class RestrictionRule extends Rule {

	/**
	 * Null in, null out; the fields are the ones Rule.parser reads.
	 */
	public static RestrictionRule parser(JSONObject data) {
		Rule rule = Rule.parser(data);
		return rule == null ? null : new RestrictionRule().copyOf(rule);
	}

	protected RestrictionRule copyOf(Rule rule) {
		setAreas(rule.getAreas());
		setCenterPoint(rule.getCenterPoint());
		setDesc(rule.getDesc());
		setId(rule.getId());
		setLines(rule.getLines());
		setPolicy(rule.getPolicy());
		setIsRing(rule.ring());
		setSummary(rule.getSummary());
		setTime(rule.getTime());
		return this;
	}

	/**
	 * Two rules are the same rule when their ids are equal; neighbouring districts often return
	 * one city-wide rule each.
	 */
	public boolean isEqualTo(RestrictionRule rule) {
		return rule != null && TextUtils.equals(getId(), rule.getId());
	}
}
