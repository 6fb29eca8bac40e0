package com.lannolor.wrapper;

/**
 * Represents a TabControl
 */
public class TabControl {

	/**
	 * Tab label
	 */
	String label;
	
	/**
	 * ID of the icon for the tab
	 */
	int iconID;

	/**
	 * Tab ID
	 */
	int id;
	
	/**
	 * Label may be null. iconID and id are stored as given.
	 */
	public TabControl(String label, int iconID, int id) {
		this.label = label;
		this.iconID = iconID;
		this.id = id;
	}
	
	/**
	 * A label for this tab, may be <code>null</code>
	 */
	public String getLabel() {
		return label;
	}
	
	/**
	 * Returns the ID for the icon to be associated with the tab.
	 * @return icon ID
	 */
	public int getIconID() {
		return iconID;
	}	
	
	public int getID() {
		return id;
	}
	
	
}
