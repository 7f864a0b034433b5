/*
 * Holds one array of number strings, which stays null until setTreasureNoList is called.
 */
package com.cylevia.model;

public class MyDuoBaoNumberModel {
	private String[] treasureNoList;

	public String[] getTreasureNoList() {
		return treasureNoList;
	}

	public void setTreasureNoList(String[] treasureNoList) {
		this.treasureNoList = treasureNoList;
	}

}
