/*
 * Draws the in-game status line over the board and, while a missed capture is being reported,
 * animates the piece that had to capture and moves a selector over the capture squares. The owning
 * screen picks the text with defineToDisplay and places it with setReportY. Game logic fills the
 * capture data with setToBeatParams and turns the miss mode on with setReportMiss. That data and
 * the miss flag are static, so every instance shares them. draw runs each frame, and its frame
 * counters pace both the blinking and the selector steps.
 */
package com.lannolor.mof.checkers2.screen.game.report;

import com.lannolor.agave.MainLogic;
import com.lannolor.agave.ui.Sprite;
import com.lannolor.mof.checkers2.logic.board.ChSelectorsPositions;
import com.lannolor.mof.checkers2.logic.checker.ChChecker;
import com.lannolor.mof.checkers2.logic.checker.ChCheckersPositions;
import com.lannolor.mof.checkers2.logic.player.ChPlayersManagement;
import com.lannolor.mof.checkers2.screen.ChDrawn;
import com.lannolor.mof.checkers2.screen.ChSpriteManager;
import com.lannolor.mof.checkers2.screen.menu.ChMS;

import javax.microedition.lcdui.Graphics;

public class ChAnimationReport 
implements ChDrawn {

	public static final int REPORT_UNDEFINED = 0;
	public static final int REPORT_BEAT = 1;
	public static final int REPORT_MISS = 2;
	public static final int REPORT_THINK = 3;
	
	/**
	 * Static, so setReportMiss affects every instance; when true, draw blinks the text and paints
	 * the capture hint.
	 */
	private static boolean reportMiss;
	private static int toBeatCheckerNumber;
	private static int toBeatRowG;
	private static int toBeatColG;

	/**
	 * Read in groups of four starting at index: entries index and index+1 are the row and column
	 * given to the selector.
	 */
	private static int[] necessaryBeat;
	/**
	 * Offset of the group the selector is on; it advances by four and wraps at the array length.
	 */
	private int index;
	/**
	 * Miss-mode frame count that paces the selector steps; it and index are zeroed when a
	 * REPORT_MISS text is chosen.
	 */
	private int counter;

	private String report;
	private int reportX;
	private int reportY;
	
	private ChPlayersManagement playersManagement;

	//ctor
	public ChAnimationReport(ChPlayersManagement playersManagement) {
		this.playersManagement = playersManagement;
		// Text is drawn HCENTER, so half the screen width centres it horizontally.
		reportX = ChSpriteManager.getProperWidth() / 2;
	}

	//methods	
	public void draw(Graphics g) {
		if (display) {
			if (reportMiss) {
				// blinking text
				if ((MainLogic.counter % 8) > 2) {
					// Language codes 8, 14 and 11 draw with the Graphics font directly; every
					// other language goes through the menu font wrapper. setReportY uses the same
					// split, so the height it subtracts matches the font used here.
					if((MainLogic.currLang == 8 ||
					MainLogic.currLang == 14 ||
					MainLogic.currLang == 11))
					{
						g.drawString(report, reportX, reportY, Graphics.HCENTER | Graphics.TOP);
					} else {
						ChMS.getFontWrapper().drawString(g, report, reportX, reportY, Graphics.HCENTER | Graphics.TOP);
					}
				}
			} else {
				if((MainLogic.currLang == 8 ||
				MainLogic.currLang == 14 ||
				MainLogic.currLang == 11))
				{
					g.drawString(report, reportX, reportY, Graphics.HCENTER | Graphics.TOP);
				} else {
					ChMS.getFontWrapper().drawString(g, report, reportX, reportY, Graphics.HCENTER | Graphics.TOP);
				}
			}
		}
		// The capture hint depends only on reportMiss, not on display, so it keeps animating while
		// the text is hidden.
		if(reportMiss) {
			Sprite pawns = ChSpriteManager.getInstance().getGameplaySkinPawns();
			// The piece is repainted at the row and column stored by setToBeatParams, using the
			// frame for its checker number.
			pawns.setFrame(ChChecker.getCheckerFrame(toBeatCheckerNumber));
			pawns.setPosition(ChCheckersPositions.getX(toBeatColG), ChCheckersPositions.getY(toBeatRowG));
			pawns.paint(g);
			
			Sprite gameplaySelector = ChSpriteManager.getInstance().getGameplaySelector();
			counter++;
			// Every fifth frame moves to the next group of four and skips the selector for that
			// frame, so it flickers; with eight entries index goes 0, 4, 0, 4.
			if((counter%5) == 0) {
				index = ((index + 4) % necessaryBeat.length);
			} else {
				ChSelectorsPositions.drawGameplaySelector(gameplaySelector, g, necessaryBeat[index], necessaryBeat[index+1]);
			}            
		}
	}

	private boolean display;
	public void defineToDisplay(boolean display) {
		setDisplay(display);
	}
	public void defineToDisplay(boolean display, int reportKind) {
		setDisplay(display);
		setReportByKind(reportKind);		
	}
	private void setDisplay(boolean display) {
		this.display = display;
	}
	private void setReportByKind(int reportKind) {
		switch(reportKind) {
		// REPORT_UNDEFINED leaves the previous text in place.
		case REPORT_UNDEFINED: break;
		case REPORT_BEAT: {
			// The text depends on how many pieces the current player has just captured: 1, 2 and 3
			// pick entries 70, 71 and 72, and any other count also falls back to 72.
			switch(playersManagement.getCurrentPlayer().getCurrentlyBeaten()){
			case 1: {
				setReport(MainLogic.strings[70]);
				break;
			}				
			case 2: {
				setReport(MainLogic.strings[71]);
				break;
			}				
			case 3: {
				setReport(MainLogic.strings[72]);
				break;
			}				
			default :setReport(MainLogic.strings[72]);
			}
			break;
		}
		case REPORT_MISS: {
			// Restart the selector at the first group so each new miss report animates from its
			// start.
			index = 0;
			counter = 0;
			setReport(MainLogic.strings[73]);
			break;
		}
		case REPORT_THINK: {
			setReport(MainLogic.strings[74]);
			break;
		}
		}
	}
	private void setReport(String report) {this.report = report;}
	/**
	 * The argument is the height of the area the text sits in. The result is the top that centres
	 * one line of text: an area of 100 with a 16-pixel font gives (100 - 16) / 2 = 42.
	 */
	public void setReportY(int reportY) {
		if((MainLogic.currLang == 8 ||
			MainLogic.currLang == 14 ||
			MainLogic.currLang == 11))
		{
			this.reportY = (reportY - playersManagement.getGameLogic().getFont().getHeight()) / 2;
		} else {
			this.reportY = (reportY - ChMS.getFontWrapper().getHeight()) / 2;
		}
	}

	//getters/setters
	public static boolean isReportMiss() {return reportMiss;}
	public static void setReportMiss(boolean reportMiss) {ChAnimationReport.reportMiss = reportMiss;}
	public static void setToBeatParams(
			int[] necessaryBeat,
			int toBeatCheckerNumber) {
		// Uses the first row and column pair of necessaryBeat as the position of the piece to
		// draw, so the array needs at least two entries.
		setToBeatParams(necessaryBeat, toBeatCheckerNumber, necessaryBeat[0], necessaryBeat[1]);
	}
	public static void setToBeatParams(
			int[] necessaryBeat,
			int toBeatCheckerNumber,
			int toBeatRowG, int toBeatColG) {
		// The array is kept as given, so later changes to the caller's array show in the
		// animation.
		ChAnimationReport.necessaryBeat = necessaryBeat;
		ChAnimationReport.toBeatCheckerNumber = toBeatCheckerNumber;
		ChAnimationReport.toBeatRowG = toBeatRowG;
		ChAnimationReport.toBeatColG = toBeatColG;
	}	
}
