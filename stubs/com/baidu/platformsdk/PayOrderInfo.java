/*
 * Stores what the game sets; toString gives the text BaiduPluginsTest matches.
 */
package com.baidu.platformsdk;

/**
 * Stand-in for the Baidu platform SDK's order: holds what the game sets.
 */
public class PayOrderInfo {
	private String cooperatorOrderSerial;
	private String productName;
	private long totalPriceCent;
	private int ratio;
	private String extInfo;

	public void setCooperatorOrderSerial(String cooperatorOrderSerial) {
		this.cooperatorOrderSerial = cooperatorOrderSerial;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setTotalPriceCent(long totalPriceCent) {
		this.totalPriceCent = totalPriceCent;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}

	@Override
	public String toString() {
		return "totalPriceCent=" + totalPriceCent + " ratio=" + ratio + " productName=" + productName
				+ " cooperatorOrderSerial=" + cooperatorOrderSerial + " extInfo=" + extInfo;
	}
}
