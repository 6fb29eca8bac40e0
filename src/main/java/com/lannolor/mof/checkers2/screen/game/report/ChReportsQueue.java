/*
 * Holds the game's sequence of reports and the index of the one being shown, and pushes the
 * current text into the report window. Each entry is built from parallel arrays of string ids,
 * placeholder kinds and report types. Screens move through the queue with configToDisplay, either
 * jumping to an index or stepping forward once the current report is done, and hide it with
 * setAsNotToDisplay. reset returns to the first report and clears every report's state.
 */
package com.lannolor.mof.checkers2.screen.game.report;

import com.lannolor.mof.checkers2.logic.player.ChPlayersManagement;
import com.lannolor.mof.checkers2.screen.game.ChReportWindow;

public class ChReportsQueue {

	/**
	 * Types 1 and 2 create reports that stop after one or two showings; type 3 creates a plain
	 * report that stays displayable while its flag is set.
	 */
	public static final int REPORT_BY_DISPLAY_COUNT_1_TYPE = 1;
	public static final int REPORT_BY_DISPLAY_COUNT_2_TYPE = 2;
	public static final int REPORT_BY_NOTIFICATION_TYPE = 3;
	
	private boolean display;
	private ChReport[] reports;
	private int currentReportToDisplay; 
	private ChReportWindow reportWindow;
	private ChPlayersManagement playersManagement;
	
	//ctor
	public ChReportsQueue(
			ChReportWindow reportWindow,
			int[] reportsIds,
			int[][] reportsIdsKinds,
			int[] reportsTypes,
			ChPlayersManagement playersManagement) {
		
		this.reportWindow = reportWindow;
		this.playersManagement = playersManagement;
		initReports(reportsIds, reportsIdsKinds, reportsTypes);
		initReportsQueueParams();
	}
	
	private void initReports(
			int[] reportsIds,
			int[][] reportsIdsKinds,
			int[] reportsTypes) {		
		// Sized by the ids but filled by the types, so the ids, kinds and types arrays must have
		// the same length; a type outside 1..3 leaves its slot null.
		reports = new ChReport[reportsIds.length];
		for(int i = 0; i < reportsTypes.length; i++) {
			reports[i] = createReportByType(
					reportsIds[i],
					reportsIdsKinds[i],
					reportsTypes[i]);
		}
	}
	private ChReport createReportByType(
			int reportId,
			int[] reportIdParams,
			int reportType) {		
		ChReport report = null;		
		switch(reportType) {
			case REPORT_BY_DISPLAY_COUNT_1_TYPE : {
				report = new ChReportByDisplayCount(
					reportId,
					reportIdParams,
					1);
				break;
			}
			case REPORT_BY_DISPLAY_COUNT_2_TYPE : {
				report = new ChReportByDisplayCount(
					reportId,
					reportIdParams,
					2);
				break;
			}			
			case REPORT_BY_NOTIFICATION_TYPE : {
				report = new ChReport(
					reportId,
					reportIdParams);
				break;
			}						
		}
		return report;
	}
	
	private void initReportsQueueParams() {
		currentReportToDisplay = 0;
		setDisplay(false);
	}
	
	public void reset() {
		initReportsQueueParams();
		for(int i = 0; i < reports.length; i++) {
			reports[i].reset();
		}
	}

	
	//screen represents
	public void configToDisplay(int reportId) {
		// The argument is an index into reports, not a string id. The old report is flagged off
		// before the new one is flagged on.
		getCurrentReport().setReportToDisplay(false);
		currentReportToDisplay = reportId;
		getCurrentReport().setReportToDisplay(true);
		setAsToDisplay();
	}	
	public void configToDisplay(boolean nextReport) {
		// Moves on when the current report says it is done, or when forced. A step from the last
		// report would index past the array, so callers stop before it.
		if(!getCurrentReport().isReportToDisplay() ||
				nextReport) {
			getCurrentReport().setReportToDisplay(false);			
			currentReportToDisplay++;
			getCurrentReport().setReportToDisplay(true);
		}
		setAsToDisplay();
	}
	public ChReport getCurrentReport() {return reports[currentReportToDisplay];}

	private String getCurrentReportToDisplay() {
		String result;
		// in one player mode the second report is shown together with the two following ones
		if(playersManagement.isOnePlayerMode() &&
				isCurrentSecondReport()) {
			// Each configToDisplay(false) here runs another setAsToDisplay, which sets the window
			// to the single next report and fetches its text, counting one showing. The outer call
			// then writes the three-line result last, so that result stays shown. A step happens
			// only if the current report says it is done, as a one-shot report does after this
			// fetch.
			result = getCurrentReport().getReportToDisplay() + "\n";
			configToDisplay(false);
			result = result + getCurrentReport().getReportToDisplay() + "\n";
			configToDisplay(false);
			result = result + getCurrentReport().getReportToDisplay();
		} else {
			result = getCurrentReport().getReportToDisplay();
		}
		return result;
	}
	public boolean isDisplay() {return display;}
	
	public boolean isCurrentFirstReport() {return currentReportToDisplay == 0;}				
	public boolean isCurrentSecondReport() {return currentReportToDisplay == 1;}
	/**
	 * Index 3 is treated as the skills report.
	 */
	public boolean isCurrentSkillReport() {return currentReportToDisplay == 3;}
	
	private void setDisplay(boolean display) {
		this.display = display;		
	}		
	private void setAsToDisplay() {
		// The text is built before display is raised, and building it may advance the queue as
		// described above.
		reportWindow.setReportString(getCurrentReportToDisplay());
		setDisplay(true);
	}	
	public void setAsNotToDisplay() {setDisplay(false);}
	

}
