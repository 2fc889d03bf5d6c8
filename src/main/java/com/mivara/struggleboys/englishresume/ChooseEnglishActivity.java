/*
 * Reuses ChooseActivity's screen with English option arrays for education (7 items), company type
 * (10) and company size (6).
 */
package com.mivara.struggleboys.englishresume;

import com.mivara.struggleboys.tab_5.myabout.ChooseActivity;

/**
 * 英文简历选择学历(3)、公司性质(10)、公司规模(11)，与 ChooseActivity 相同，选项为英文
 */
public class ChooseEnglishActivity extends ChooseActivity {

	{
		// The instance initializer runs after ChooseActivity's constructor, so these arrays
		// replace the parent's before the framework calls onCreate.
		xueLi = new String[] { "Polytechnic and Below", "Associate", "Bachelor", "Master", "MBA",
				"EMBA", "Doctorate" };
		xingZhi = new String[] { "State-owned", "Wholly Foreign-owned", "Representative Office",
				"Joint Venture", "Private", "Joint-stock", "Listed Company", "Government Agency",
				"Public Institution", "Others" };
		guiMo = new String[] { "Less than 20", "20-99", "100-499", "500-999", "1000-9999",
				"10000 or more" };
	}
}
