package com.calviria.ijiazu.huodong.bean;

/**
 * Holder for the JSON fields parsed from the share server reply. It is filled once through the
 * constructor and read through getters.
 */
public class JsonBean {
	/**
	 * 登录后情况下返回的分享的总次数、积分的总数
	 */
	private long share_all;
	private long integration;
	private String jihuo;
	private boolean status;
	
	/**
	 * 二维码的图片URL
	 */
	private String QRImageUrl;
	
	/**
	 * Argument order matches field order: share_all, integration, jihuo, status, QRImageUrl.
	 */
	public JsonBean(long share_all,long integration,String jihuo,boolean status,String QRImageUrl) {
		this.share_all=share_all;
		this.integration=integration;
		this.jihuo=jihuo;
		this.status=status;
		this.QRImageUrl=QRImageUrl;
	}
	public long getShare_all() {
		return share_all;
	}
	public long getIntegration() {
		return integration;
	}
	public String getJihuo() {
		return jihuo;
	}
	public boolean isStatus() {
		return status;
	}
	public String getQRImageUrl() {
		return QRImageUrl;
	}
	
	
}
