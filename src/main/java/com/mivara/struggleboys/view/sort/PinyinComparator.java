/*
 * Orders contact rows by their contactGroup string: "@" first, "#" last, and everything else by
 * String.compareTo, so "A" precedes "B".
 */
package com.mivara.struggleboys.view.sort;

import com.mivara.struggleboys.util.MyRow;

import java.util.Comparator;

public class PinyinComparator implements Comparator<MyRow> {

	@Override
	public int compare(MyRow o1, MyRow o2) {
		
		// same group compares equal so "@"/"#" rows stay consistent
		if(o1.getString("contactGroup").equals(o2.getString("contactGroup"))){
			return 0;
		}
		// For example, o1 "@" against o2 "K" gives -1, while o1 "#" against o2 "@" falls through
		// to 1.
		if(o1.getString("contactGroup").equals("@")||o2.getString("contactGroup").equals("#")){
			return -1;
		}else if(o1.getString("contactGroup").equals("#") || o2.getString("contactGroup").equals("@")){
			return 1;
		}else{
			return o1.getString("contactGroup").compareTo(o2.getString("contactGroup"));
		}
		
	}

}
