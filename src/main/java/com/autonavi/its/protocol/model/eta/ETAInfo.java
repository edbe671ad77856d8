package com.autonavi.its.protocol.model.eta;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时路况参考主信息: the commute paths of a location-scene reply, each with its description.
 */
public class ETAInfo {
	private List<Path> mPaths = new ArrayList<Path>();

	/**
	 * Reads "paths"; each entry is a Path whose "description" is set beside the fields Path.parser
	 * reads. Null in, null out.
	 */
	public static ETAInfo parser(JSONObject result) {
		if (result == null) {
			return null;
		}
		ETAInfo info = new ETAInfo();
		JSONArray paths = result.optJSONArray("paths");
		for (int i = 0; paths != null && i < paths.length(); i++) {
			JSONObject json = paths.optJSONObject(i);
			if (json != null) {
				Path path = Path.parser(json);
				path.setDescription(json.optString("description"));
				info.mPaths.add(path);
			}
		}
		return info;
	}

	public List<Path> getPaths() {
		return mPaths;
	}

	@Override
	public String toString() {
		return "ETAInfo [paths=" + mPaths + "]";
	}
}
