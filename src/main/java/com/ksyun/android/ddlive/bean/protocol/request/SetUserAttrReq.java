/*
 * Builds the request body that sets one or more user profile attributes, held as an ordered list
 * of attribute entries. Each entry pairs a numeric attribute code with a data-type code, and
 * carries its value in either the int slot or the string slot. The constructors seed the list for
 * fixed combinations of attributes. The set methods then append further entries to the same list.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

import java.util.ArrayList;
import java.util.List;

public class SetUserAttrReq {

	/**
	 * Every constructor creates this list, so it is non-null until setAttrList is called. The
	 * entries keep the order in which they were added.
	 */
	List<STUserAttrInfo> UserAttrList;

	/**
	 * One attribute entry. In every use in this file, entries with data-type 2 put their value in
	 * ValueString and leave ValueInt at 0. Entries with data-type 1 put their value in ValueInt
	 * and leave ValueString as "".
	 */
	public static class STUserAttrInfo {
		public int AttrType;
		public int DataType;
		public int ValueInt;
		/**
		 * The "" default is always overwritten by the constructor, so a null valueString argument
		 * leaves this field null.
		 */
		public String ValueString = "";

		public STUserAttrInfo(int attrType, int dateType, int valueInt,
				String valueString) {
			AttrType = attrType;
			DataType = dateType;
			ValueInt = valueInt;
			ValueString = valueString;
		}

		public int getAttrType() {
			return AttrType;
		}

		public void setAttrType(int attrType) {
			AttrType = attrType;
		}

		public int getDataType() {
			return DataType;
		}

		public void setDataType(int dataType) {
			DataType = dataType;
		}

		public int getValueInt() {
			return ValueInt;
		}

		public void setValueInt(int valueInt) {
			ValueInt = valueInt;
		}

		public String getValueString() {
			return ValueString;
		}

		public void setValueString(String valueString) {
			ValueString = valueString;
		}
	}

	/**
	 * Produces a single entry with attribute code 2, carrying the image URL as a string.
	 */
	public SetUserAttrReq(String imgUrl) {
		UserAttrList = new ArrayList<STUserAttrInfo>();
		STUserAttrInfo headerImage = new STUserAttrInfo(2, 2, 0, imgUrl);
		UserAttrList.add(headerImage);
	}

	/**
	 * Produces three entries in this order: name (code 1, string), sex (code 3, int) and brief
	 * (code 11, string).
	 */
	public SetUserAttrReq(String name, int sex, String brief) {
		UserAttrList = new ArrayList<STUserAttrInfo>();
		STUserAttrInfo nameInfo = new STUserAttrInfo(1, 2, 0, name);
		STUserAttrInfo sexInf = new STUserAttrInfo(3, 1, sex, "");
		STUserAttrInfo briefInfo = new STUserAttrInfo(11, 2, 0, brief);
		UserAttrList.add(nameInfo);
		UserAttrList.add(sexInf);
		UserAttrList.add(briefInfo);
	}

	/**
	 * Produces name (code 1), sex (code 3) and image URL (code 2), in that order.
	 */
	public SetUserAttrReq(String name, String imgUrl, int sex) {
		UserAttrList = new ArrayList<STUserAttrInfo>();
		STUserAttrInfo nameInfo = new STUserAttrInfo(1, 2, 0, name);
		STUserAttrInfo sexInf = new STUserAttrInfo(3, 1, sex, "");
		STUserAttrInfo headerImage = new STUserAttrInfo(2, 2, 0, imgUrl);
		UserAttrList.add(nameInfo);
		UserAttrList.add(sexInf);
		UserAttrList.add(headerImage);
	}

	/**
	 * @param right
	 *            是否支持启用功能
	 * @param rightType
	 *            设置权限类型 0:属性103 其他:属性104
	 */
	public SetUserAttrReq(boolean right, int rightType) {
		// The flag becomes ValueInt 1 when true and 2 when false. For example, (false, 5) yields a
		// single entry with code 104 and ValueInt 2.
		UserAttrList = new ArrayList<STUserAttrInfo>();
		if (rightType == 0) {
			STUserAttrInfo headerImage = new STUserAttrInfo(103, 1,
					right == true ? 1 : 2, "");
			UserAttrList.add(headerImage);
		} else {
			STUserAttrInfo headerImage = new STUserAttrInfo(104, 1,
					right == true ? 1 : 2, "");
			UserAttrList.add(headerImage);
		}
	}

	/**
	 * Sends only the one field chosen by type; the other arguments are ignored. For example, type
	 * 4 adds only the constellation, under code 23. Any type other than 1, 2, 3, 4, 6 or 7 leaves
	 * the list empty.
	 */
	public SetUserAttrReq(String name, int sex, String briefInfo, String brithday, String constellation, String location, int type) {
		UserAttrList = new ArrayList<STUserAttrInfo>();
		switch (type) {
			case 6:
				setName(name);
				break;
			case 1:
				setSexInf(sex);
				break;
			case 7:
				setBriefInfo(briefInfo);
				break;
			case 3:
				setBirthDateInfo(brithday);
				break;
			case 4:
				setStar(constellation);
				break;
			case 2:
				setCity(location);
				break;
		}
	}

	/**
	 * 位置信息
	 * @param locInfo
	 */
	public SetUserAttrReq(String locInfo, int infoType) {
		// Any infoType other than 10 leaves the list empty.
		UserAttrList = new ArrayList<SetUserAttrReq.STUserAttrInfo>();
		if (infoType == 10) {
			STUserAttrInfo locationInfo = new STUserAttrInfo(10, 2, 0, locInfo);
			UserAttrList.add(locationInfo);
		}
	}

	/* 获取数据 */

	public List<STUserAttrInfo> getAttrList() {
		return UserAttrList;
	}
	/**
	 * Each set method appends a new entry rather than replacing one. Calling setName twice
	 * therefore puts two code-1 entries in the list.
	 */
	public void setName(String name) {
		STUserAttrInfo nameInfo = new STUserAttrInfo(1, 2, 0, name);
		UserAttrList.add(nameInfo);
	}

	public void setSexInf(int sex) {
		STUserAttrInfo sexInf = new STUserAttrInfo(3, 1, sex, "");
		UserAttrList.add(sexInf);
	}

	public void setBriefInfo(String briefInfo) {
		STUserAttrInfo rBriefInfo = new STUserAttrInfo(11, 2, 0, briefInfo);
		UserAttrList.add(rBriefInfo);
	}

	public void setBirthDateInfo(String brithday) {
		STUserAttrInfo birthDate = new STUserAttrInfo(27, 2, 0, brithday);
		UserAttrList.add(birthDate);
	}

	public void setStar(String consellation) {
		STUserAttrInfo star = new STUserAttrInfo(23, 2, 0, consellation);
		UserAttrList.add(star);
	}

	public void setCity (String city) {
		STUserAttrInfo locInfo = new STUserAttrInfo(22, 2, 0, city);
		UserAttrList.add(locInfo);
	}

	/**
	 * Replaces the list reference itself. After this call, further set calls append to the list
	 * passed in, and a null argument makes those calls throw.
	 */
	public void setAttrList(List<STUserAttrInfo> attrList) {
		UserAttrList = attrList;
	}
}
