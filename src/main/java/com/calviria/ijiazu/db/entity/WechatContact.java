/*
 * Holds one contact row as plain mutable fields, filled through the eleven-argument constructor,
 * the id-only constructor, or the no-argument constructor followed by setters. Every field is a
 * boxed type, so any value can be null, meaning it was never set. The getters and setters store
 * and return values exactly as given, with no checks or conversion.
 */
package com.calviria.ijiazu.db.entity;

public class WechatContact {

	private Long id;

	private String uid;

	private String avatar;

	private String nickname;

	private String namepinyin;

	private Long updatetime;

	private Long addtime;

	private Long lasttime;

	private String lastmsg;

	private Integer lastmsgtype;

	private Integer deleteflag;

	public WechatContact() {
	}

	/**
	 * Sets only id; every other field stays null until its setter runs.
	 */
	public WechatContact(Long id) {
		this.id = id;
	}

	/**
	 * Arguments follow the field declaration order, so positional callers must keep that order;
	 * swapping two of the Long timestamps or the two Integer fields would still compile without
	 * error.
	 */
	public WechatContact(Long id, String uid, String avatar, String nickname,
			String namepinyin, Long updatetime, Long addtime, Long lasttime,
			String lastmsg, Integer lastmsgtype, Integer deleteflag) {
		this.id = id;
		this.uid = uid;
		this.avatar = avatar;
		this.nickname = nickname;
		this.namepinyin = namepinyin;
		this.updatetime = updatetime;
		this.addtime = addtime;
		this.lasttime = lasttime;
		this.lastmsg = lastmsg;
		this.lastmsgtype = lastmsgtype;
		this.deleteflag = deleteflag;
	}

	public Long getAddtime() {
		return addtime;
	}

	public String getAvatar() {
		return avatar;
	}

	public Integer getDeleteflag() {
		return deleteflag;
	}

	public Long getId() {
		return id;
	}

	public String getLastmsg() {
		return lastmsg;
	}

	public Integer getLastmsgtype() {
		return lastmsgtype;
	}

	public Long getLasttime() {
		return lasttime;
	}

	public String getNamepinyin() {
		return namepinyin;
	}

	public String getNickname() {
		return nickname;
	}

	public String getUid() {
		return uid;
	}

	public Long getUpdatetime() {
		return updatetime;
	}

	public void setAddtime(Long addtime) {
		this.addtime = addtime;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setDeleteflag(Integer deleteflag) {
		this.deleteflag = deleteflag;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setLastmsg(String lastmsg) {
		this.lastmsg = lastmsg;
	}

	public void setLastmsgtype(Integer lastmsgtype) {
		this.lastmsgtype = lastmsgtype;
	}

	public void setLasttime(Long lasttime) {
		this.lasttime = lasttime;
	}

	public void setNamepinyin(String namepinyin) {
		this.namepinyin = namepinyin;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUpdatetime(Long updatetime) {
		this.updatetime = updatetime;
	}

}
