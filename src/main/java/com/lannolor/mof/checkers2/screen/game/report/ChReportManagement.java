/*
 * Turns game state into the short strings that fill report placeholders, and builds the rows of
 * the ratings table. All state is static: setPlayersManagement and setDifficultyLevel must be
 * called before any lookup, because the helpers read the current player, match and difficulty from
 * them. getReportByKind dispatches on a kind constant and returns an empty string for kinds it
 * does not match.
 */
package com.lannolor.mof.checkers2.screen.game.report;

import com.lannolor.agave.MainLogic;
import com.lannolor.agave.menu.Cell;
import com.lannolor.agave.menu.Container;
import com.lannolor.agave.menu.Row;
import com.lannolor.agave.menu.TextLabel;
import com.lannolor.mof.checkers2.algorithm.ChDifficultyLevel;
import com.lannolor.mof.checkers2.logic.player.ChPlayersManagement;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ChReportManagement {

	//report kinds
	public static final int KIND_WIN_CHECKER_COLOR = 1;
	/**
	 * Kind values matched by getReportByKind; each report lists one kind per placeholder.
	 */
	public static final int KIND_PLAY_CHECKER_COLOR = 2;
	public static final int KIND_PLAYER_NUMBER = 3;
	public static final int KIND_RANK = 4;
	public static final int KIND_OPPONENT = 5;
	public static final int KIND_MATCH_NUMBER = 6;
	public static final int KIND_SKILLS = 7;
	
	//report kind types
	public static final int KIND_TYPE_UNDEFINED = -1;
	
	//opponent types
	public static final int OPPONENT_1 = 1;
	public static final int OPPONENT_2 = 2;
	public static final int OPPONENT_3 = 3;
	public static final int OPPONENT_4 = 4;
	public static final int OPPONENT_5 = 5;
	public static final int OPPONENT_6 = 6;
	public static final int OPPONENT_7 = 7;
	public static final int OPPONENT_8 = 8;
	public static final int OPPONENT_9 = 9;
	public static final int OPPONENT_10 = 10;
	public static final int OPPONENT_11 = 11;
	public static final int OPPONENT_12 = 12;
	
	//rank types (by difficulty levels)	
	public static final int RANK_GRAND_MASTER = 1;
	public static final int RANK_MASTER = 2;
	public static final int RANK_CHAMPION = 3;
	public static final int RANK_JOURNEYMAN = 4;
	public static final int RANK_APPRENTICE = 5;
	public static final int RANK_BEGINNER = 6;
	public static final int RANK_NEWBIE = 7;
	
	//variables
	private static ChPlayersManagement playersManagement;
	private static ChDifficultyLevel difficultyLevel;
	
	public static void setPlayersManagement(ChPlayersManagement playersManagement) {
		ChReportManagement.playersManagement = playersManagement;
	}
	public static void setDifficultyLevel(ChDifficultyLevel difficultyLevel) {
		ChReportManagement.difficultyLevel = difficultyLevel;
	}
	public static ChDifficultyLevel getDifficultyLevel() {return difficultyLevel;}
	
	private static String getReportByWinCheckerColor() {
		// Colour 0 selects entry 67 and any other colour entry 68.
		return playersManagement.getCurrentPlayer().getCheckerColor() == 0 ? 
			MainLogic.strings[67] : MainLogic.strings[68];
	}
	private static String getReportByPlayCheckerColor() {
		// Same colour test, but here colour 0 maps to the higher entry 38 and other colours to 37.
		return playersManagement.getCurrentPlayer().getCheckerColor() == 0 ? 
			MainLogic.strings[38] : MainLogic.strings[37];
	}
	private static String getReportByPlayerNumber() {
		return Integer.toString(playersManagement.getCurrentPlayerNumber());
	}
	
	private static String getReportByRank() {		
		return getReportByRank(difficultyLevel.getCurrentOpponentDifficultyLevel());
	}
	public static String getReportByOpponent() {		
		return getReportByOpponent(difficultyLevel.getCurrentMatchNumber());
	}
	private static String getReportByRank(int dl) {		
		// Entries run downward as the level rises: level 1 reads entry 63 and level 7 reads entry
		// 57.
		return MainLogic.strings[64-dl];
	}
	private static String getReportByOpponent(int mn) {	   
		// Matches below 13 read entry mn + 43; from 13 on, one is taken off, so matches 12 and 13
		// both read entry 55.
		return MainLogic.strings[mn<13 ? mn+43 : mn+43-1];
	}
	
	
	private static Row getRow(String playerName, int df, int fontType, Font sFont, Container menu) {
		// The player name sits on the left and the rank name for the given difficulty on the
		// right, in one row as wide as the menu.
		TextLabel textLabel1 = new TextLabel(playerName, fontType, sFont, null, 30);
		textLabel1.setAnchor(Graphics.LEFT);
		TextLabel textLabel2 = new TextLabel(getReportByRank(df), fontType, sFont, null, 70);
		textLabel2.setAnchor(Graphics.RIGHT);
		System.out.println("playerName=" + playerName + ", level=" + getReportByRank(df));
		return new Row(menu.getMenuWidth(), new Cell[]{textLabel1,textLabel2});
	}
	
	public static Row[] getRatingsRows(int fontType, Font sFont, Container menu) {
		// Thirteen rows with the latest match at the top: match mn in the first loop lands at row
		// 13 - mn, so match 1 is the bottom row.
		Row[] rows = new Row[13];
		int mn;
		
		//the last first
		for(mn=1; mn<=difficultyLevel.getCurrentMatchNumber(); mn++) {
			// Earlier matches read their difficulty at index mn - 1. The current match's row shows
			// the fixed name "You" instead of an opponent name.
			if(mn == difficultyLevel.getCurrentMatchNumber()) {
				int df = difficultyLevel.getCurrentDifficultyLevelByMatchNumber(mn-1);
				rows[13-mn] = getRow("You", df, fontType, sFont, menu);
			} else {
				int df = difficultyLevel.getCurrentDifficultyLevelByMatchNumber(mn-1);	
				rows[13-mn] = getRow(getReportByOpponent(mn), df, fontType, sFont, menu);
			}
		}
		
		//the rest
		for(mn=difficultyLevel.getCurrentMatchNumber(); mn<=12; mn++) {
			int df = difficultyLevel.getCurrentDifficultyLevelByMatchNumber(mn);
			rows[13-mn-1] = getRow(getReportByOpponent(mn), df, fontType, sFont, menu);
		}		
		return rows;
	}
	
	private static String getReportByMatchNumber() {
		int matchNumber = difficultyLevel.getCurrentMatchNumber();
		// Same step as the opponent index: match 13 is shown as 12.
		return Integer.toString(matchNumber<13 ? matchNumber : matchNumber-1);
	}
	
	private static String getReportBySkills() {
		return "";
	}
	
	
	//by report kind / report kind type
	public static String getReportByKind(
			int reportKind,
			int reportKindType) {
		// Starts empty, so kinds not in the switch and the skills kind give an empty placeholder
		// value.
		String report = "";
			
		switch(reportKind) {
		case KIND_WIN_CHECKER_COLOR: {report = getReportByWinCheckerColor(); break;}
		case KIND_PLAY_CHECKER_COLOR: {report = getReportByPlayCheckerColor(); break;}
		case KIND_PLAYER_NUMBER: {report = getReportByPlayerNumber(); break;}
		case KIND_RANK: {report = getReportByRank(); break;}
		case KIND_OPPONENT: {report = getReportByOpponent(); break;}
		case KIND_MATCH_NUMBER: {report = getReportByMatchNumber(); break;}
		case KIND_SKILLS: {report = getReportBySkills(); break;}
		}
		
		return report;
	}
}
