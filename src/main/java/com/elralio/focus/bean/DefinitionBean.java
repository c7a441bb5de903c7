/*
 * Plain holder of one definition choice: an id, a display name and two flags, with getters and
 * setters and no logic or checks of its own.
 */
package com.elralio.focus.bean;

/**
 * One definition of the popup: chosen is the saved one, enable says the video has that tier.
 */
public class DefinitionBean {
	private int id;
	private String name;
	private boolean choose;
	private boolean enable;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}
}
