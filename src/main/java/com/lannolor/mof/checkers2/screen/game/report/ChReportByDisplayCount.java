/*
 * A report that can be shown only a fixed number of times. Each text fetch counts as one showing,
 * and once the count reaches the maximum the report says it is no longer to be displayed, whatever
 * the inherited flag holds.
 */
package com.lannolor.mof.checkers2.screen.game.report;

public class ChReportByDisplayCount 
extends ChReport {

	private final int maxDisplayCount;
	private int displayCount;
	
	public ChReportByDisplayCount(
			int reportId, 
			int[] reportIdParams,
			int maxDisplayCount) {
		
		super(reportId, reportIdParams);
		this.maxDisplayCount = maxDisplayCount;
		setDisplayCount(0);
	}
	
	public void reset() {
		super.reset();
		setDisplayCount(0);
	}
	
	private void setDisplayCount(int displayCount) {
		this.displayCount = displayCount;
	}
	
	
	//screen represents
	public String getReportToDisplay() {
		// The count rises on fetch, so with a maximum of 1 isReportToDisplay turns false right
		// after the first text is built.
		displayCount++;
		return super.getReportToDisplay();
	}
	public boolean isReportToDisplay() {
		return displayCount < maxDisplayCount;
	}

	
}
