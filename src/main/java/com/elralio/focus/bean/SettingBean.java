/*
 * Mutable data for one row of the settings list, which SettingAdapter reads. It has no checks of
 * its own.
 */
package com.elralio.focus.bean;

/**
 * One settings row: its title, the names of its states and the index of the current one.
 */
public class SettingBean {
	private int id;
	private String title;
	private String[] stateArray;
	/**
	 * SettingAdapter reads stateArray[currentStateIndex], so this must stay between 0 and
	 * stateArray.length - 1.
	 */
	private int currentStateIndex;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String[] getStateArray() {
		return stateArray;
	}

	public void setStateArray(String[] stateArray) {
		this.stateArray = stateArray;
	}

	public int getCurrentStateIndex() {
		return currentStateIndex;
	}

	public void setCurrentStateIndex(int currentStateIndex) {
		this.currentStateIndex = currentStateIndex;
	}
}
