/*
 * Holds one title string, set once by the constructor and only read after that.
 */
package com.elralio.focus.bean;

/**
 * One hot-word tag of the search screen.
 */
public class TagBean {
	private String title;

	public TagBean(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
