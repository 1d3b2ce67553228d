/*
 * Stores example voice prompts in arrays grouped by category. getGuideText takes the same index
 * from the call, navigation and music arrays. Those arrays hold three entries each, so type must
 * be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException.
 */
package com.calviria.ijiazu.invokeApps.voice.tools;

public class VoiceGuideText {
	
	private static String TAG = "VoiceGuideText";
	
	private static String[] calls = new String[] { "“打电话给老婆”\n",
		   										"“拨打小丽的电话”\n",
		   										"“给妈妈打电话”\n"
												};
	
	private static String[] navis = new String[] { "“去天安门”\n",
		   	    								  "“导航到天安门”\n",
												  "“我要去故宫”\n"
												};
	
	private static String[] musics = new String[] { "“来一首红豆”\n",
		   	    								   "“我想听风吹麦浪”\n",
												   "“我要听歌”\n" 
												 };

	private static String[] answers = new String[] { "现在几点了？\n",
		   										  "给我讲个笑话\n",
		   										  "8的5次方等于多少？\n" 
			                                       };

	private static String[] notes1 = new String[] { "豆豆不懂",
		   										"豆豆听不懂你说什么",
		   										"你在说什么啊",
		   										"豆豆没有听懂啊",
		   										"你难住豆豆了"	
												};

	private static String[] notes2 = new String[] { "嗯",
		   										"啊",
		   										"你在说什么啊"	 
	                                              };

	/**
	 * For example, type 1 returns the second call, navigation and music prompts in that order.
	 * Each one already ends in a newline.
	 */
	public static String[] getGuideText(int type) {
		return new String[]{calls[type],navis[type],musics[type]};

	}

}
