/*
 * A report is one message from the string table whose X1, X2, ... placeholders are filled with
 * values from ChReportManagement for the configured kinds. The text is rebuilt on every fetch, so
 * it follows the current player and match rather than the state at construction. The report also
 * carries a display flag that the queue sets and clears as it moves between reports.
 */
package com.lannolor.mof.checkers2.screen.game.report;

import com.lannolor.agave.MainLogic;

public class ChReport {

	private int reportId;
	private int[] reportIdKinds;
	private int[] reportIdKindTypes;
	private boolean reportToDisplay;
	
	public ChReport(int reportId,
			int[] reportIdKinds){
		this.reportId = reportId;
		this.reportIdKinds = reportIdKinds;
		// Each kind's type is zero until setReportIdKindTypes replaces the array. A replacement
		// needs at least as many entries as there are kinds, because the fill loop indexes both
		// arrays together.
		this.reportIdKindTypes = new int[reportIdKinds.length];
	}
	
	public void reset() {
		setReportToDisplay(false);
	}
	
	//screen represents						
	public String getReportToDisplay() {
		return generateReportToDisplay();
	}
	private String generateReportToDisplay() {
		String result = MainLogic.strings[reportId];
		String param = "X";
		// replaces the X1, X2, ... placeholders with the reports of the given kinds
		for (int i = 0; i < reportIdKinds.length; i++) {
			result = MainLogic.replaceKeyString(result, param + (i + 1),
				ChReportManagement.getReportByKind(reportIdKinds[i], reportIdKindTypes[i]));
		}
		return result;
	}
	
	public boolean isReportToDisplay() {
		return reportToDisplay;
	}
	public void setReportToDisplay(boolean reportToDisplay) {
		this.reportToDisplay = reportToDisplay;
	}
	
	
	public void setReportIdKindTypes(int[] reportIdKindTypes) {
		this.reportIdKindTypes = reportIdKindTypes;
	}
}
