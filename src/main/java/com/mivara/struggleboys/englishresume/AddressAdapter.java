/*
 * Reuses the base address adapter unchanged, except that each child row shows the region's
 * getPinyin_name value.
 */
package com.mivara.struggleboys.englishresume;

import java.util.List;

import android.content.Context;

import com.mivara.struggleboys.cityselect.MyRegion;

/**
 * 英文简历的城市列表：子项显示拼音名
 */
public class AddressAdapter extends com.mivara.struggleboys.adapter.AddressAdapter {

	public AddressAdapter(Context context, List<String> groups, List<List<MyRegion>> children, boolean flag) {
		super(context, groups, children, flag);
	}

	@Override
	protected String getChildText(MyRegion region) {
		return region.getPinyin_name();
	}
}
