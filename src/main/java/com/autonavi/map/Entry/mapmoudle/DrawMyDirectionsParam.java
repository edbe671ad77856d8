/*
 * Bundles a MyDirectionsInfo with an end-type string as one parameter object; both are set once in
 * the constructor and are only readable afterwards.
 */
package com.autonavi.map.Entry.mapmoudle;

import com.autonavi.map.Entry.MyDirectionsInfo;

public class DrawMyDirectionsParam {

	private MyDirectionsInfo myDirectionsInfo;
	private String endType; 
	public DrawMyDirectionsParam(MyDirectionsInfo myDirectionsInfo, String endType){
		this.myDirectionsInfo = myDirectionsInfo;
		this.endType = endType;
	}
	public MyDirectionsInfo getMyDirectionsInfo() {
		return myDirectionsInfo;
	}
	
	public String getEndType() {
		return endType;
	}
	
}
