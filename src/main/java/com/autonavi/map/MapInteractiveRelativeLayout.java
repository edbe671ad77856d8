package com.autonavi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.autonavi.realtimebus.R;

/**
 * Every constructor assigns one fixed id.
 */
public class MapInteractiveRelativeLayout extends RelativeLayout {

	public MapInteractiveRelativeLayout(Context context) {
		super(context);
		setSpecifiedId();
	}

	public MapInteractiveRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSpecifiedId();
	}

	public MapInteractiveRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setSpecifiedId();
	}

	/**
	 * All usages of MapInteractiveRelativeLayout need to use the same Id. The Id is defined here.
	 */
	private void setSpecifiedId(){
		// This overrides any id given in layout XML, so each instance carries this id whatever the
		// layout declares.
		this.setId(R.id.worldmapInteractiveRelativeLayout);
	}
}
