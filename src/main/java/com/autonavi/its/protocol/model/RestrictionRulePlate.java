package com.autonavi.its.protocol.model;

import org.json.JSONObject;

/**
 * 带车牌的限行规则: a restriction rule that applies to the plate that was asked about.
 */
public class RestrictionRulePlate extends RestrictionRule {

	/**
	 * Null in, null out; the fields are the ones Rule.parser reads.
	 */
	public static RestrictionRulePlate parser(JSONObject data) {
		Rule rule = Rule.parser(data);
		return rule == null ? null : (RestrictionRulePlate) new RestrictionRulePlate().copyOf(rule);
	}
}
