/*
 * Serializable holder of three independent boolean flags. Each flag has its own getter and setter,
 * and nothing ties them together, so any combination can be set.
 */
package com.elralio.focus.bean;

import java.io.Serializable;

public class DefinitionUrl implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean isNormal;
	private boolean isHigh;
	private boolean isSuper;
	
	public boolean isNormal() {
		return isNormal;
	}
	public void setNormal(boolean isNormal) {
		this.isNormal = isNormal;
	}
	public boolean isHigh() {
		return isHigh;
	}
	public void setHigh(boolean isHigh) {
		this.isHigh = isHigh;
	}
	public boolean isSuper() {
		return isSuper;
	}
	public void setSuper(boolean isSuper) {
		this.isSuper = isSuper;
	}
}
