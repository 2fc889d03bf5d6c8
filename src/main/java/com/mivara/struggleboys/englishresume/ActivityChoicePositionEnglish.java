/*
 * Shows the same position-category screen as its parent, but fills groupList and childList from
 * LoadZhiWeiEnglish instead.
 */
package com.mivara.struggleboys.englishresume;

import com.mivara.struggleboys.tab_2.ActivityChoicePosition;

/**
 * 英文简历的职位类别（数据见 LoadZhiWeiEnglish）
 */
public class ActivityChoicePositionEnglish extends ActivityChoicePosition {

	@Override
	protected void initData() {
		LoadZhiWeiEnglish load = new LoadZhiWeiEnglish();
		groupList = load.initGroupList();
		childList = load.initChildList();
	}
}
