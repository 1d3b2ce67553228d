/*
 * Holds one recognised speech sentence and its parsed slots, such as phone number, place, music
 * fields, app and command, for upload in a JSON array. Both constructors set account, phone, code,
 * result and engine types and the two texts. The longer one also sets the slot fields. Address
 * parts, country, province, area, AddTime, Service and Step are set by neither, and
 * addSpeechRecord fills the time, service and step.
 */
package com.calviria.ijiazu.icloud.data;

public class SpeechSentenceInfo {

    public String AID;
    public String Mobile;
    /**
     * The 0 default is overwritten by both constructors, since each takes codeType as an argument.
     */
    public int CodeType = 0;
    public int EngineType;
    public int ResultType;

    public String MscText;//原语音文本
    public String UscText;//自定义文本

    public String KeyName;//命令链名称

    public String PhoneNumber;//电话号码
    public String City;//城市
    public String Poi;//目的地
    public String Type;//系统类型
    public String Genre;//流派
    public String Song;//歌名
    public String Artist;//歌手
    public String Album;//专辑
    public String Keywords;//关键词
    public String Answer;//场景回答
    public String AppName;//APP名字
    public String Order;//指令
    public String AreaAddr;
    public String CityAddr;
    public String ProvinceAddr;
    public long AddTime;

    public String Country;
    public String Province;
    public String Area;

    public int Service;
    public int Step;


    /**
     * Leaves every slot field null, and Gson omits null fields by default when it serializes the
     * record.
     */
    public SpeechSentenceInfo(String aid, String mobile, int codeType, int resultType,
                              int engineType, String mscText, String uscText) {
        super();
        this.AID = aid;
        this.Mobile = mobile;
        this.CodeType = codeType;
        this.ResultType = resultType;
        this.EngineType = engineType;
        this.MscText = mscText;
        this.UscText = uscText;
    }

    /**
     * Sets every slot field passed, in the order of the parameters.
     */
    public SpeechSentenceInfo(String aid, String mobile, int codeType, int resultType,
                              int engineType, String mscText, String uscText, String keyName, String phoneNumber,
                              String city, String poi, String type, String genre, String song, String artist,
                              String album, String keywords, String answer, String appName, String order) {
        super();
        this.AID = aid;
        this.Mobile = mobile;
        this.CodeType = codeType;
        this.ResultType = resultType;
        this.EngineType = engineType;
        this.MscText = mscText;
        this.UscText = uscText;
        this.KeyName = keyName;
        this.PhoneNumber = phoneNumber;
        this.City = city;
        this.Poi = poi;
        this.Type = type;
        this.Genre = genre;
        this.Song = song;
        this.Artist = artist;
        this.Album = album;
        this.Keywords = keywords;
        this.Answer = answer;
        this.AppName = appName;
        this.Order = order;
    }
}
