/*
 * Finds the capture paths for the current player and answers questions about them during a move.
 * Each path is an int[] made of 4-int units: the first unit starts at the moving checker's G row
 * and column, and each later unit holds further positions, so one unit beyond the first is one
 * captured checker. findAllAndNecessaryCheckersBeats fills allBeats and necessaryBeats, which the
 * query methods then read. The limit methods afterwards rewrite necessaryBeats, so its contents
 * depend on which of them ran since the last search.
 */
package com.lannolor.mof.checkers2.logic.checker;

import com.lannolor.mof.checkers2.logic.board.ChBoard;
import com.lannolor.mof.checkers2.logic.board.ChBoardMapping;
import com.lannolor.mof.checkers2.logic.player.ChPlayer;

import java.util.Vector;

public class ChCheckersBeats {

	/**
	 * Ints per path unit; paths are walked and trimmed in steps of this size.
	 */
	private static final int BEAT_UNIT_LENGTH = 4;

	private ChBoard board;
	private ChCheckerBeat checkerBeat;

	/**
	 * Every capture path found for the current player in the last search.
	 */
	private Vector allBeats;
	/**
	 * The longest paths in allBeats, later cut down by the limit methods.
	 */
	private Vector necessaryBeats;

	public ChCheckersBeats(ChBoard board) {
		this.board = board;
		checkerBeat = new ChCheckerBeat(board);
		allBeats = new Vector();
		necessaryBeats = new Vector();
	}

	/**
	 * Has to run before the lookups that read the two vectors, which otherwise hold the empty
	 * vectors made in the constructor or the results of an older search.
	 */
	public void findAllAndNecessaryCheckersBeats() {
		allBeats = findAllCheckersBeats(board.getPlayersManagement()
				.getCurrentPlayer());
		necessaryBeats = findNecessaryCheckersBeats(allBeats);
	}

	/**
	 * Walks every logical cell and, for each of the player's checkers, converts the cell to G
	 * coordinates and lets findAllBeats append that checker's paths to one shared vector.
	 */
	public Vector findAllCheckersBeats(ChPlayer player) {
		Vector resultBeats = new Vector();
		for (int i = 0; i < ChBoard.BOARD_L_HEIGHT; i++) {
			for (int j = 0; j < ChBoard.BOARD_L_WIDTH; j++) {
				if (board.isSpecificPlayerCheckerL(player, i, j)) {
					checkerBeat
							.findAllBeats(player, ChBoardMapping
									.getGFromLRow(i), ChBoardMapping
									.getGFromLCol(i, j), board
									.getCheckerNumberForL(i, j), resultBeats);
				}
			}
		}
		return resultBeats;
	}

	/**
	 * Keeps only the paths of maximum length, so the most captures are required. For example,
	 * lengths 8, 12 and 12 give a maximum of 12 and keep the two 12-long paths. An empty input
	 * gives an empty result.
	 */
	public Vector findNecessaryCheckersBeats(Vector allBeats) {
		Vector resultBeats = new Vector();

		if (isAtLeastOneBeat(allBeats)) {
			int maxBeatPathLength = getMaxBeatPathLength(allBeats);
			int[] beat;
			for (int i = 0; i < allBeats.size(); i++) {
				beat = (int[]) allBeats.elementAt(i);
				if (beat.length == maxBeatPathLength) {
					resultBeats.addElement(beat);
				}
			}
		}

		return resultBeats;
	}

	private int getMaxBeatPathLength(Vector allBeats) {
		// Starts below any array length, so the first path always sets the maximum.
		int maxBeatPathLength = -1;
		int[] beat;
		for (int i = 0; i < allBeats.size(); i++) {
			beat = (int[]) allBeats.elementAt(i);
			if (beat.length > maxBeatPathLength) {
				maxBeatPathLength = beat.length;
			}
		}
		return maxBeatPathLength;
	}

	/**
	 * Example: a 12-int path is 3 units, so 2 checkers are beaten.
	 */
	public int getNumberOfBeatenCheckers(int[] beat) {
		return (beat.length / BEAT_UNIT_LENGTH) - 1;
	}

	public boolean isAtLeastOneBeat(Vector allBeats) {
		return !allBeats.isEmpty();
	}

	public boolean isAtLeastOneNecessaryBeat() {
		return !necessaryBeats.isEmpty();
	}

	public int getBeatFromRowG(int[] beat) {
		return beat[0];
	}

	public int getBeatFromColG(int[] beat) {
		return beat[1];
	}

	/**
	 * Reads from the second unit, so the path needs at least 8 ints.
	 */
	public int getBeatToNextRowG(int[] beat) {
		return beat[4];
	}

	public int getBeatToNextColG(int[] beat) {
		return beat[5];
	}

	public int getBeatToBeatRowG(int[] beat) {
		return beat[6];
	}

	public int getBeatToBeatColG(int[] beat) {
		return beat[7];
	}

	/**
	 * The first two ints of the last unit, which is where the path ends.
	 */
	public int getBeatToRowG(int[] beat) {
		return beat[beat.length - 4];
	}

	public int getBeatToColG(int[] beat) {
		return beat[beat.length - 3];
	}

	/**
	 * Cuts the first unit off each path longer than one capture. Paths of exactly one capture are
	 * left out, so the vector can end up empty.
	 */
	public void limitNecessaryCheckersBeats() {
		Vector limitedBeats = new Vector();
		int[] beat;
		int[] limitedBeat;
		for (int i = 0; i < necessaryBeats.size(); i++) {
			beat = (int[]) necessaryBeats.elementAt(i);
			if (beat.length > getMinBeatPathLength()) {
				limitedBeat = new int[beat.length - BEAT_UNIT_LENGTH];
				System.arraycopy(beat, BEAT_UNIT_LENGTH, limitedBeat, 0,
						limitedBeat.length);
				limitedBeats.addElement(limitedBeat);
			}
		}
		necessaryBeats = limitedBeats;
	}

	/**
	 * Makes the given path the only necessary one, with its first unit cut off if it has more than
	 * one capture, or unchanged otherwise.
	 */
	public void limitNecessaryCheckersBeats(int[] beat) {
		if (beat.length > getMinBeatPathLength()) {
			int[] limitedBeat = new int[beat.length - BEAT_UNIT_LENGTH];
			System.arraycopy(beat, BEAT_UNIT_LENGTH, limitedBeat, 0,
					limitedBeat.length);
			necessaryBeats.removeAllElements();
			necessaryBeats.addElement(limitedBeat);
		} else {
			necessaryBeats.removeAllElements();
			necessaryBeats.addElement(beat);
		}
	}

	/**
	 * Returns a shortened copy for multi-capture paths, but the same array for a single capture.
	 */
	public int[] limitNecessaryCheckerBeat(int[] necessaryBeat) {
		int[] limitedBeat;
		if (necessaryBeat.length > getMinBeatPathLength()) {
			limitedBeat = new int[necessaryBeat.length - BEAT_UNIT_LENGTH];
			System.arraycopy(necessaryBeat, BEAT_UNIT_LENGTH, limitedBeat, 0,
					limitedBeat.length);
		} else {
			limitedBeat = necessaryBeat;
		}
		return limitedBeat;
	}

	private int getMinBeatPathLength() {
		return BEAT_UNIT_LENGTH * 2;
	}

	/**
	 * Throws if the index is out of range, so the no-argument form needs at least one necessary
	 * path.
	 */
	public int[] getNecessaryCheckerBeat(int index) {
		return (int[]) necessaryBeats.elementAt(index);
	}

	public int[] getNecessaryCheckerBeat() {
		return getNecessaryCheckerBeat(0);
	}

	/**
	 * Pairs with the lookups below that return an empty array when nothing matches.
	 */
	public boolean isOneOfNecessaryBeats(int[] toBeatRowAndCol) {
		return toBeatRowAndCol.length > 0;
	}

	public boolean isOneOfNecessaryBeat(int[] beat) {
		boolean found = false;
		for (int i = 0; i < necessaryBeats.size(); i++) {
			int[] nBeat = (int[]) necessaryBeats.elementAt(i);
			// Compares array identity, not contents, so only the exact objects stored in
			// necessaryBeats match.
			if (nBeat == beat) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * True if some path outside necessaryBeats starts at the given square and reaches the target
	 * at the start of any later unit.
	 */
	public boolean isOneOfNotNecessaryBeat(int fromRowG, int fromColG,
			int toRowG, int toColG) {
		for (int i = 0; i < allBeats.size(); i++) {
			int[] beat = (int[]) allBeats.elementAt(i);
			if (!isOneOfNecessaryBeat(beat)) {
				if (getBeatFromRowG(beat) == fromRowG &&
				getBeatFromColG(beat) == fromColG) {
					for (int j = BEAT_UNIT_LENGTH; j < beat.length; j += BEAT_UNIT_LENGTH) {
						if (beat[j] == toRowG &&
						beat[j + 1] == toColG) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	public boolean isOneOfNecessaryBeat(int fromRowG, int fromColG) {
		boolean found = false;
		for (int i = 0; i < necessaryBeats.size(); i++) {
			int[] beat = (int[]) necessaryBeats.elementAt(i);
			if (getBeatFromRowG(beat) == fromRowG &&
			getBeatFromColG(beat) == fromColG) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * Unlike the other lookups, this one returns null rather than an empty array when nothing
	 * matches.
	 */
	public int[] getNecessaryBeat(int fromRowG, int fromColG) {
		int[] beat;
		for (int i = 0; i < necessaryBeats.size(); i++) {
			beat = (int[]) necessaryBeats.elementAt(i);
			if (getBeatFromRowG(beat) == fromRowG &&
			getBeatFromColG(beat) == fromColG) {
				return beat;
			}
		}
		return null;
	}

	public boolean isOneOfNecessaryNotFullBeat(int fromRowG, int fromColG,
			int toRowG, int toColG) {
		for (int i = 0; i < necessaryBeats.size(); i++) {
			int[] nBeat = (int[]) necessaryBeats.elementAt(i);
			if (getBeatFromRowG(nBeat) == fromRowG &&
			getBeatFromColG(nBeat) == fromColG) {
				for (int j = BEAT_UNIT_LENGTH; j < nBeat.length; j += BEAT_UNIT_LENGTH) {
					if (nBeat[j] == toRowG &&
					nBeat[j + 1] == toColG) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public int[] getOneOfNecessaryNotFullBeat(int fromRowG, int fromColG,
			int toRowG, int toColG) {
		int[] result;
		for (int i = 0; i < necessaryBeats.size(); i++) {
			int[] nBeat = (int[]) necessaryBeats.elementAt(i);
			if (getBeatFromRowG(nBeat) == fromRowG &&
			getBeatFromColG(nBeat) == fromColG) {

				for (int j = BEAT_UNIT_LENGTH; j < nBeat.length; j += BEAT_UNIT_LENGTH) {
					if (nBeat[j] == toRowG &&
					nBeat[j + 1] == toColG) {
						// Keeps the path up to and including the matching unit. For example, a
						// match at j = 4 in a 12-int path gives the first 8 ints.
						result = new int[j + BEAT_UNIT_LENGTH];
						System.arraycopy(nBeat, 0, result, 0, result.length);
						return result;
					}
				}
			}
		}
		result = new int[0];
		return result;
	}

	public int[] getOneOfBeat(int fromRowG, int fromColG, int toRowG, int toColG) {
		int[] result;
		int[] beat;
		for (int i = 0; i < allBeats.size(); i++) {
			beat = (int[]) allBeats.elementAt(i);
			if (getBeatFromRowG(beat) == fromRowG &&
			getBeatFromColG(beat) == fromColG) {

				for (int j = BEAT_UNIT_LENGTH; j < beat.length; j += BEAT_UNIT_LENGTH) {
					if (beat[j] == toRowG &&
					beat[j + 1] == toColG) {
						result = new int[j + BEAT_UNIT_LENGTH];
						System.arraycopy(beat, 0, result, 0, result.length);
						return result;
					}
				}
			}
		}
		result = new int[0];
		return result;
	}

	/**
	 * Matches only on the start square and the final end square of a whole path.
	 */
	public int[] getNecessaryCheckerBeat(int fromRowG, int fromColG,
			int toRowG, int toColG) {
		int[] beat;
		for (int i = 0; i < necessaryBeats.size(); i++) {
			beat = (int[]) necessaryBeats.elementAt(i);
			if (isSpecificBeat(beat, fromRowG, fromColG, toRowG, toColG)) {
				return beat;
			}
		}
		return new int[0];
	}

	public int[] getCheckerBeat(int fromRowG, int fromColG, int toRowG,
			int toColG) {
		int[] result;
		int[] beat;
		for (int i = 0; i < allBeats.size(); i++) {
			beat = (int[]) allBeats.elementAt(i);
			if (getBeatFromRowG(beat) == fromRowG &&
			getBeatFromColG(beat) == fromColG) {

				for (int j = BEAT_UNIT_LENGTH; j < beat.length; j += BEAT_UNIT_LENGTH) {
					if (beat[j] == toRowG &&
					beat[j + 1] == toColG) {
						result = new int[j + BEAT_UNIT_LENGTH];
						System.arraycopy(beat, 0, result, 0, result.length);
						return result;
					}
				}
			}
		}
		result = new int[0];
		return result;
	}

	private boolean isSpecificBeat(int[] beat, int fromRowG, int fromColG,
			int toRowG, int toColG) {
		return getBeatFromRowG(beat) == fromRowG && getBeatFromColG(beat) == fromColG &&
		getBeatToRowG(beat) == toRowG && getBeatToColG(beat) == toColG;
	}

	/**
	 * True when exactly one capture is left in the path.
	 */
	public boolean isNextPlayer(int[] beat) {
		return beat.length == getMinBeatPathLength();
	}

	/**
	 * Returns the field itself, so changes made by the caller change this object's state.
	 */
	public Vector getNecessaryBeats() {
		return necessaryBeats;
	}

	public ChCheckerBeat getCheckerBeat() {
		return checkerBeat;
	}

	/**
	 * Prints each path as 4-int groups, for example beats[0]={{a,b,c,d}{e,f,g,h}}. An empty vector
	 * prints "no beats".
	 */
	private String toString(Vector beats) {
		StringBuffer buffer = new StringBuffer("");
		int[] currentBeat;
		for (int i = 0; i < beats.size(); i++) {
			buffer.append("beats[");
			buffer.append(i);
			buffer.append("]={");
			currentBeat = (int[]) beats.elementAt(i);
			for (int j = 0, k = 0; j < currentBeat.length; j++, k = (k + 1) % BEAT_UNIT_LENGTH) {
				if (k % BEAT_UNIT_LENGTH == 0) {
					buffer.append("{");
				}
				buffer.append(currentBeat[j]);
				if (k != BEAT_UNIT_LENGTH - 1) {
					buffer.append(",");
				} else {
					buffer.append("}");
				}
			}
			buffer.append("}");
			if (i != beats.size() - 1) {
				buffer.append("\n");
			}
		}

		return buffer.toString().equals("") ? "no beats" : buffer.toString();
	}

	private String toStringAllBeats() {
		StringBuffer buffer = new StringBuffer("");
		buffer.append("-->all beats\n");
		buffer.append(toString(allBeats));
		return buffer.toString();
	}

	private String toStringNecessaryBeats() {
		StringBuffer buffer = new StringBuffer("");
		buffer.append("-->necessary beats\n");
		buffer.append(toString(necessaryBeats));
		return buffer.toString();
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer("");
		buffer.append("--->player ");
		buffer.append(board.getPlayersManagement().getCurrentPlayerNumber());
		buffer.append("\n");
		buffer.append(toStringAllBeats());
		buffer.append("\n");
		buffer.append(toStringNecessaryBeats());
		return buffer.toString();
	}

}
