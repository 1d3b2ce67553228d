/*
 * Pull-parses a plist-style XML stream into a flat list of CarType groups. Each dict element opens
 * a new group, and a key element inside it supplies the group's name and pinyin initials. Each
 * string element adds a child entry with its own initials. The closing dict appends the finished
 * group to the list, which is created at document start.
 */
package com.calviria.ijiazu.accountmgr.help.cartype;

import android.util.Xml;

import com.calviria.ijiazu.util.PinyinInitials;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class CarTypeParserImpl implements ICarTypeParser {

	public CarTypeParserImpl() {
		
	}
	
	/**
	 * Assumes key and string elements appear only after a dict has opened; before that, carType is
	 * still null. A repeated key inside one dict overwrites the group's name.
	 */
	public List<CarType> parse(InputStream is) throws Exception {
		List<CarType> mList = null;
		CarType carType  = null;
		XmlPullParser xpp = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
		xpp.setInput(is, "UTF-8"); //设置输入流 并指明编码方式
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				mList = new ArrayList<CarType>();
				break;
			case XmlPullParser.START_TAG:
				
				if (xpp.getName().equals("dict")) {
					carType = new CarType();
				} else if (xpp.getName().equals("key")) {
					// Steps onto the text event so that getText returns the element's content; the
					// loop's own next() at the bottom then moves past it.
					eventType = xpp.next();
					carType.carType = xpp.getText();
					carType.carTypePys = PinyinInitials.getInitials(carType.carType);
				} else if (xpp.getName().equals("string")) {
					eventType = xpp.next();
					
					CarType ct = new CarType();
					ct.carType = xpp.getText();
					ct.carTypePys = PinyinInitials.getInitials(ct.carType);
					carType.carNameList.add(ct);
				}
				break;
			case XmlPullParser.END_TAG:
				if (xpp.getName().equals("dict")) 
					mList.add(carType);
				break;
			}
			eventType = xpp.next();	
		}
		return mList;
	}

	public String serialize(List<CarType> beauties) throws Exception {
		return null;
	} 
	
}
