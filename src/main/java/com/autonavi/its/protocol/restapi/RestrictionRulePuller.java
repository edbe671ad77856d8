/*
 * Collects traffic restriction rules for every district that a set of driving routes passes
 * through, looking up one adcode at a time. doRequest walks each path's steps, cities and
 * districts, builds a list of distinct adcodes, and starts the chain. The object is its own
 * callback, so each reply in onSuccess, onFail or onNetError starts the next lookup through
 * tryGetNextRule until the list is empty. With both province and plate set, every lookup asks for
 * plate rules; otherwise it asks by vehicle type and local flag. Replies are merged into two lists
 * with duplicates dropped. Failure reaches the caller only when every lookup failed.
 */
package com.autonavi.its.protocol.restapi;

import android.text.TextUtils;

import com.autonavi.its.protocol.BaseRequest;
import com.autonavi.its.protocol.ReqCallback;
import com.autonavi.its.protocol.RequestManager;
import com.autonavi.its.protocol.model.RestrictionRule;
import com.autonavi.its.protocol.model.RestrictionRulePlate;
import com.autonavi.its.protocol.model.direction.DRoute;

import java.util.ArrayList;
import java.util.List;

public class RestrictionRulePuller extends BaseRequest implements ReqCallback {
	/**
	 * Routes to scan; the single-path constructor wraps its argument in a one-element list.
	 */
	private List<DRoute.Path> mPath;
	/**
	 * The default of 1 is always overwritten by the constructor's vehicleType.
	 */
	private int mVehicleType = 1;
	private int mLocal = 0;
	//限行规则
	private List<RestrictionRule> mRestrictionRules;
	//请求限行的adcodes
	private List<String> mAdcodes;
	private String mProvince;
	private String mPlate;
	/**
	 * Failed lookups in the current run; reset by doRequest and raised by onFail and onNetError.
	 */
	private int mFailCount;
	private int mReqAdcodeCount;
	/**
	 * Failure text is only appended, never cleared, so it grows across runs of the same object.
	 */
	private StringBuffer mFailMsg = new StringBuffer();
	/**
	 * Rules from plate lookups, kept apart from mRestrictionRules; null until the first one is
	 * added.
	 */
	private List<RestrictionRulePlate> mRestrictionRulesPlate;
	public static final String TYPE = "RestrictionRulePuller";
	/**
	 * 拉取驾车路线中的限行规则信息
	 * @param path    要拉取限行规则的路线信息
	 * @param province   省份简称，例如京
	 * @param plate   车牌
	 * @param vehicleType
	 * @param local 0：不在本地1：在本地
	 */
	public RestrictionRulePuller(DRoute.Path path, String province, String plate, int vehicleType, int local){
		// The delegated constructor sets province, plate, vehicle type, local and retry count; the
		// list passed to it is then replaced by one holding only path.
		this(new ArrayList<DRoute.Path>(), province, plate, vehicleType, local);
		List<DRoute.Path> paths = new ArrayList<DRoute.Path>();
		paths.add(path);
		this.mPath = paths;
	}
	/**
	 * 拉取多条驾车路线中的限行规则信息
	 * @param path     要拉取限行规则的路线信息
	 * @param province  省份简称，例如京
	 * @param plate     车牌
	 * @param vehicleType
	 * @param local 0：不在本地1：在本地
	 */
	public RestrictionRulePuller(List<DRoute.Path> path, String province, String plate, int vehicleType, int local){
		this.mPath = path;
		setProvince(province);
		setPlate(plate);
		setVehicleType(vehicleType);
		setLocal(local);
		setRetryCount(0);//默认不retry
	}

	@Override
	public String getType() {
		return TYPE;
	}
	/**
	 * 从路线中提取adcode，逐个城市拉取限行规则
	 * @param cb 回调
	 */
	@Override
	public void doRequest(ReqCallback cb){
		// With no paths nothing is sent and no callback is stored, so the caller hears nothing.
		if(mPath == null){
			return;
		}

		this.setCallback(cb);

		//从路线中提取所有区域
		List<DRoute.Path.Step.City.District> districts = new ArrayList<DRoute.Path.Step.City.District>();
		for (int i = 0; i < mPath.size(); i++) {
			List<DRoute.Path.Step> steps = mPath.get(i).getSteps();
			for (int j = 0; j < steps.size(); j++) {
				// Steps without cities are skipped. Districts from all paths share one list, so a
				// district crossed by several routes appears several times.
				if(steps.get(j).getCities() == null){
					continue;
				}
				for (int k = 0; k < steps.get(j).getCities().size(); k++) {
					districts.addAll(steps.get(j).getCities().get(k).getDistricts());
				}
			}

		}
		//去重处理
		if(null == mAdcodes){
			// Built only on the first call, keeping first-seen order (districts A, B, A give [A,
			// B]). tryGetNextRule removes entries as it goes, so a later doRequest on the same
			// object finds the list empty and reports success at once.
			mAdcodes = new ArrayList<String>();
			for (int i = 0; i < districts.size(); i++) {
				if(!mAdcodes.contains(districts.get(i).getAdcode())){
					mAdcodes.add(districts.get(i).getAdcode());
				}
			}
		}
		mFailCount = 0;
		// mReqAdcodeCount is the total that mFailCount is compared with on the last reply. With no
		// districts it is 0: there is nothing to ask, and the caller gets success with no rules.
		mReqAdcodeCount = mAdcodes.size();
		if (mReqAdcodeCount == 0) {
			super.doReqSuccess();
			return;
		}
		//开始处理
		tryGetNextRule();
	}

	/**
	 * 添加一条限行规则
	 * @param rule
	 */
	private void addRestrictionRules(RestrictionRule rule){
		if(mRestrictionRules==null){
			mRestrictionRules = new ArrayList<RestrictionRule>();
		}
		mRestrictionRules.add(rule);
	}

	/**
	 * Null until a vehicle-type lookup returns at least one rule.
	 */
	public List<RestrictionRule> getRestrictionRules() {
		return mRestrictionRules;
	}

	private void recordFailMsg(BaseRequest request){
		if(request instanceof ReqRestrictionRulesPlate){
			// Each failure adds a line of the form {adcode:X   msg:Y}; request types other than
			// the two lookup classes add nothing.
			mFailMsg.append("{adcode:");
			mFailMsg.append(((ReqRestrictionRulesPlate) request).getAdCode());
			mFailMsg.append("   msg:");
			mFailMsg.append(request.getMsg());
			mFailMsg.append("}\n");
		}else if(request instanceof ReqRestrictionRules){
			mFailMsg.append("{adcode:");
			mFailMsg.append(((ReqRestrictionRules) request).getAdCode());
			mFailMsg.append("   msg:");
			mFailMsg.append(request.getMsg());
			mFailMsg.append("}\n");
		}
	}

	public String getFailMsg(){
		return mFailMsg.toString();
	}

	@Override
	public String getUrl() {
		return null;
	}

	@Override
	public void dealBusinessData(String data) {

	}

	@Override
	public void onStart(BaseRequest request) {

	}

	@Override
	public void onSuccess(BaseRequest request) {
		// The reply's type string, compared ignoring case, selects which cast and which rule list
		// apply.
		if(ReqRestrictionRulesPlate.TYPE.equalsIgnoreCase(request.getType())){
			//处理返回信息
			ReqRestrictionRulesPlate rRequest = (ReqRestrictionRulesPlate) request;
			if(rRequest.getRules()!=null && rRequest.getRules().size() > 0){
				List<RestrictionRulePlate> rules = rRequest.getRules();
				// keptRules is the field itself. If it is null, no rule has been kept yet, so
				// every rule of this reply is added unchecked. After that, each added rule is seen
				// by later checks, so a rule shared by two adcodes is stored once.
				List<RestrictionRulePlate> keptRules = getRestrictionRulesPlate();
				int ruleCount = rules.size();
				for(int i = 0;i < ruleCount; i++){
					if(!ruleExist(keptRules, rules.get(i))){
						addRestrictionRulesPlate(rules.get(i));
					}
				}
			}
		}
		if(ReqRestrictionRules.TYPE.equalsIgnoreCase(request.getType())){
			//处理返回信息
			ReqRestrictionRules rRequest = (ReqRestrictionRules) request;
			if(rRequest.getRules()!=null && rRequest.getRules().size() > 0){
				List<RestrictionRule> rules = rRequest.getRules();
				List<RestrictionRule> keptRules = getRestrictionRules();
				int ruleCount = rules.size();
				for(int i = 0;i < ruleCount; i++){
					if(!ruleExist(keptRules, rules.get(i))){
						addRestrictionRules(rules.get(i));
					}
				}
			}
		}
		//尝试拉取下一个请求
		if(mAdcodes.size()==0){
			super.doReqSuccess();
		}else{
			tryGetNextRule();
		}
	}

	/**
	 * 判断某个规则是否存在
	 * @param rs
	 * @param r
	 * @return
	 */
	private boolean ruleExist(List<RestrictionRule> rs, RestrictionRule r){
		if(rs == null || rs.size() == 0){
			return false;
		}
		// Linear scan using isEqualTo, so each merge costs kept rules times incoming rules.
		for (int i = 0; i < rs.size(); i++) {
			if(rs.get(i).isEqualTo(r)){
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断某个规则是否存在
	 * @param rs
	 * @param r
	 * @return
	 */
	private boolean ruleExist(List<RestrictionRulePlate> rs, RestrictionRulePlate r){
		if(rs == null || rs.size() == 0){
			return false;
		}
		for (int i = 0; i < rs.size(); i++) {
			if(rs.get(i).isEqualTo(r)){
				return true;
			}
		}
		return false;
	}

	/**
	 * 添加一条带车牌的限行规则
	 * @param rule
	 */
	private void addRestrictionRulesPlate(RestrictionRulePlate rule){
		if(mRestrictionRulesPlate==null){
			mRestrictionRulesPlate = new ArrayList<RestrictionRulePlate>();
		}
		mRestrictionRulesPlate.add(rule);
	}

	public List<RestrictionRulePlate> getRestrictionRulesPlate() {
		return mRestrictionRulesPlate;
	}

	@Override
	public void onFail(BaseRequest request) {
		if(ReqRestrictionRulesPlate.TYPE.equalsIgnoreCase(request.getType())){
			// Example: with 3 adcodes requested, the last reply finds mFailCount 2 and reports
			// success; with 3 failures it reports failure, carrying the exception from this last
			// request.
			mFailCount ++;
			if(mAdcodes.size()==0){
				recordFailMsg(request);
				if(mFailCount == mReqAdcodeCount){
					//告知调用者失败
					super.doReqFail(request.getException());
				}else{
					super.doReqSuccess();
				}
			}else{
				// Not the last reply: the next lookup is started before this failure's message is
				// recorded.
				tryGetNextRule();
				recordFailMsg(request);
			}
		}
		if(ReqRestrictionRules.TYPE.equalsIgnoreCase(request.getType())){
			mFailCount ++;
			if(mAdcodes.size()==0){
				recordFailMsg(request);
				if(mFailCount == mReqAdcodeCount){
					//告知调用者失败
					super.doReqFail(request.getException());
				}else{
					super.doReqSuccess();
				}
			}else{
				tryGetNextRule();
				recordFailMsg(request);
			}
		}
	}

	@Override
	public void onNetError(BaseRequest request) {
		if(ReqRestrictionRulesPlate.TYPE.equalsIgnoreCase(request.getType())){
			// Counted just like onFail, but an all-failed run is reported as a network error
			// instead of a business failure.
			mFailCount ++;
			if(mAdcodes.size()==0){
				recordFailMsg(request);
				if(mFailCount == mReqAdcodeCount){
					//告知调用者网络失败
					super.netError(request.getException());
				}else{
					super.doReqSuccess();
				}
			}else{
				tryGetNextRule();
				recordFailMsg(request);
			}
		}
		if(ReqRestrictionRules.TYPE.equalsIgnoreCase(request.getType())){
			mFailCount ++;
			if(mAdcodes.size()==0){
				recordFailMsg(request);
				if(mFailCount == mReqAdcodeCount){
					//告知调用者网络失败
					super.netError(request.getException());
				}else{
					super.doReqSuccess();
				}
			}else{
				tryGetNextRule();
				recordFailMsg(request);
			}
		}
	}

	/**
	 * 拉取规则
	 */
	private void tryGetNextRule(){
		// Does nothing on an empty list. Removing the head shrinks mAdcodes by one per lookup, and
		// its emptiness is what the reply handlers use to detect the last reply.
		if(mAdcodes.size() > 0){
			String adcode = mAdcodes.remove(0);
			String key = RequestManager.getUserKey("lbs.amap.com.normal");
			// The plate lookup is used only when both province and plate are non-empty. Otherwise
			// vehicle type and the local flag are sent instead.
			if(!TextUtils.isEmpty(getProvince()) && !TextUtils.isEmpty(getPlate())){
				//指定车牌，创建规则拉取模型，并拉取规则
				ReqRestrictionRulesPlate rule = new ReqRestrictionRulesPlate(key, getProvince(), getPlate(), adcode);
				rule.doRequest(this);
			}else{
				//（不带车牌）创建规则拉取模型，并拉取规则
				ReqRestrictionRules rule = new ReqRestrictionRules(key, adcode, getVehicleType(), getLocal());
				rule.doRequest(this);
			}
		}
	}

	public int getVehicleType() {
		return mVehicleType;
	}

	private void setVehicleType(int vehicleType) {
		mVehicleType = vehicleType;
	}

	private void setLocal(int local){
		this.mLocal = local;
	}

	public int getLocal() {
		return this.mLocal;
	}

	public String getProvince() {
		return mProvince;
	}

	private void setProvince(String province) {
		this.mProvince = province;
	}

	public String getPlate() {
		return mPlate;
	}

	private void setPlate(String plate) {
		this.mPlate = plate;
	}
}
