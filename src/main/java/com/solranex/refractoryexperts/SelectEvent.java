/*
 * Event object that carries a selected flag together with a position string.
 */
package com.solranex.refractoryexperts;

public class SelectEvent {
	private boolean select;
	private String currentPosition;

	public SelectEvent(boolean select, String currentPosition) {
		this.select=select;
		this.currentPosition = currentPosition;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public String getCurrentPosition() {
		return currentPosition;
	}

	public void setCurrentPosition(String currentPosition) {
		this.currentPosition = currentPosition;
	}
}
