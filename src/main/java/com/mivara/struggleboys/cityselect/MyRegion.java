/*
 * Plain holder for one region's code, display name and English-style name, filled by
 * CityUtils.read and read by the address adapters.
 */
package com.mivara.struggleboys.cityselect;

/**
 * 行政区：编码、名称、拼音
 */
public class MyRegion {

	private String Id;
	private String Name;
	private String Pinyin_name;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getPinyin_name() {
		return Pinyin_name;
	}

	public void setPinyin_name(String pinyin_name) {
		Pinyin_name = pinyin_name;
	}
}
