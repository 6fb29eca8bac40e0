/*
 * Enumerates capture chains ("beats") for one checker by a depth-first search that edits the
 * shared board and undoes each edit after its branch. findAllBeats sends a piece to the normal or
 * the king search; in forward attack mode a normal checker is limited to its player's forward
 * directions. Each chain is an int array of four-int blocks: the start square followed by -1, -1,
 * then, for each jump, the landing square and the square of the piece beaten. Only chains that
 * cannot be extended are appended to the caller's Vector. isBeatForChecker runs the same search
 * from the opponent's side to test whether a square can be captured.
 */
package com.lannolor.mof.checkers2.logic.checker;

import com.lannolor.mof.checkers2.logic.board.ChBoard;
import com.lannolor.mof.checkers2.logic.board.ChSelectorsPositions;
import com.lannolor.mof.checkers2.logic.player.ChPlayer;
import com.lannolor.mof.checkers2.logic.player.ChPlayersManagement;

import java.util.Vector;

// This class finds all beats of a checker in a position
public class ChCheckerBeat {


    /**
     * The search places and removes pieces on this board while it runs, and each change is paired
     * with one that reverses it.
     */
    private ChBoard board;

    public ChCheckerBeat(ChBoard board) {
        this.board = board;
    }
    /**
     * A start block plus at least one jump block gives 4 + 4 ints.
     */
    private static final int MIN_BEAT_MOVE_LENGTH = 8;

    public void findAllBeats(ChPlayer player, int rowG, int colG, int checkerNumber, Vector allBeats) {
        findAllBeats(player, rowG, colG, checkerNumber, allBeats, ChCheckerMove.getAllMoveDirectionIndexes());
    }

    public void findAllBeats(ChPlayer player, int rowG, int colG, int checkerNumber, Vector allBeats, int[] moveDirectionIndexes) {
        if (ChChecker.isNormalChecker(checkerNumber)) {
            if (ChPlayersManagement.isForwardAttackMode()) {
                int[] availableMoveDirectionIndexes = ChCheckerMove.getMoveDirectionIndexes(player);

                // A list that is not four long is treated as a restricted request, such as the
                // single direction sent by isBeatForChecker. Only its first index is checked
                // against the forward directions, and a mismatch leaves nothing to search.
                if (moveDirectionIndexes.length != 4) {
                    boolean matches = false;
                    for (int i = 0; i < availableMoveDirectionIndexes.length; i++) {
                        if (availableMoveDirectionIndexes[i] == moveDirectionIndexes[0]) {
                            matches = true;
                            break;
                        }
                    }
                    if (!matches) {
                        moveDirectionIndexes = new int[0];
                    }
                } else {
                    // For a full request, a normal checker searches only its forward directions.
                    moveDirectionIndexes = availableMoveDirectionIndexes;
                }
            }

            // -1 means no beaten square and no forbidden direction yet. With an empty path, the
            // root call records nothing when no beat exists.
            findAllBeatsForNormal(player, rowG, colG, -1, -1, -1, new int[0], allBeats, moveDirectionIndexes);
        } else if (ChChecker.isKingChecker(checkerNumber)) {
            findAllBeatsForKing(player, rowG, colG, -1, -1, -1, new int[0], allBeats, moveDirectionIndexes);
        }
    }

    private void findAllBeatsForNormal(ChPlayer player, int rowG, int colG, int beatenRowG, int beatenColG, int forbiddenBeatDirectionIndex,
                                       int[] currentBeat, Vector allBeats, int[] moveDirectionIndexes) {
        boolean beatFound = false;
        // A normal checker on a row where it can become a king stops searching, so its chain ends
        // here and is recorded below.
        if (!board.isAbleToBeKing(player, rowG)) {
            int fromChecker = board.getCheckerNumberForG(rowG, colG);
            // Lift the moving piece so that its own square does not count as occupied during the
            // search.
            board.removeCheckerForG(rowG, colG);
            for (int i = 0; i < moveDirectionIndexes.length; i++) {
                int index = moveDirectionIndexes[i];
                if (index == forbiddenBeatDirectionIndex) {
                    continue;
                }

                int[] maxRowAndCol = getMaxRowAndColForNormal(rowG, colG, index);
                // The landing square two steps away must be empty.
                if (!board.isEmptyField(maxRowAndCol[0], maxRowAndCol[1])) {
                    continue;
                }

                int toBeatRowG = rowG + ChCheckerMove.getRowIncByIndex(index);
                int toBeatColG = colG + ChCheckerMove.getColIncByIndex(index);

                if (board.isOpponentPlayerCheckerG(player, toBeatRowG, toBeatColG)) {
                    beatFound = true;
                    // The mover is placed on the landing square first because the recursive call
                    // reads its piece type from that square.
                    board.putCheckerForG(player, maxRowAndCol[0], maxRowAndCol[1], fromChecker); // or king ?!!!

                    int checkerToPut = board.getCheckerNumberForG(toBeatRowG, toBeatColG);
                    // Removing the beaten piece keeps it from being jumped again later in the same
                    // chain.
                    board.removeCheckerForG(toBeatRowG, toBeatColG);

                    int[] indexes = moveDirectionIndexes;
                    // A single-direction request applies only to the first jump; later jumps may
                    // use every allowed direction.
                    if (moveDirectionIndexes.length == 1) {
                        if (ChPlayersManagement.isForwardAttackMode()) {
                            indexes = ChCheckerMove.getMoveDirectionIndexes(player);
                        } else {
                            indexes = ChCheckerMove.getAllMoveDirectionIndexes();
                        }
                    }

                    findAllBeatsForNormal(player, maxRowAndCol[0], maxRowAndCol[1],
                            toBeatRowG, toBeatColG,
                            ChCheckerMove.getOppositeMoveDirectionIndexByIndex(index),
                            getJoinedArrays(currentBeat, new int[]{rowG, colG, beatenRowG, beatenColG}),
                            allBeats,
                            indexes);
                    // Undo in reverse order: restore the beaten piece, then clear the landing
                    // square.
                    board.putCheckerForG(player, toBeatRowG, toBeatColG, checkerToPut);

                    board.removeCheckerForG(maxRowAndCol[0], maxRowAndCol[1]);
                }
            }
            board.putCheckerForG(player, rowG, colG, fromChecker); // or king at the end ?
        }
        // Only a chain end is recorded. For example, a piece at (5,2) that jumps (4,3) to land on
        // (3,4) and can go no further gives [5,2,-1,-1,3,4,4,3].
        if (!beatFound && currentBeat.length > 0) {
            allBeats.addElement(getJoinedArrays(currentBeat, new int[]{rowG, colG, beatenRowG, beatenColG}));
        }
    }

    private int[] getMaxRowAndColForNormal(int rowG, int colG, int moveDirectionIndex) {
        int[] maxRowAndCol = new int[]{rowG + 2 * ChCheckerMove.getRowIncByIndex(moveDirectionIndex),
                colG + 2 * ChCheckerMove.getColIncByIndex(moveDirectionIndex)};
        return maxRowAndCol;
    }

    /**
     * Builds a new array on each call, so sibling branches never share one path buffer.
     */
    public int[] getJoinedArrays(int[] array1, int[] array2) {
        int[] joined = new int[array1.length + array2.length];
        System.arraycopy(array1, 0, joined, 0, array1.length);
        System.arraycopy(array2, 0, joined, array1.length, array2.length);
        return joined;
    }

    /**
     * Kings slide: within each direction, only the first opponent piece can be jumped, and every
     * empty square behind it is a separate landing.
     */
    private void findAllBeatsForKing(ChPlayer player, int rowG, int colG, int beatenRowG, int beatenColG, int forbiddenBeatDirectionIndex,
                                     int[] currentBeat, Vector allBeats, int[] moveDirectionIndexes) {
        boolean beatFound = false;
        int fromChecker = board.getCheckerNumberForG(rowG, colG);
        board.removeCheckerForG(rowG, colG);

        for (int i = 0; i < moveDirectionIndexes.length; i++) {
            int index = moveDirectionIndexes[i];

            if (index == forbiddenBeatDirectionIndex) {
                continue;
            }

            int[] maxRowAndCol = getMaxRowAndColForKing(rowG, colG, index);

            // At least two squares must lie before the edge, one for the jumped piece and one for
            // the landing.
            if (ChCheckerMove.getDistance(rowG, maxRowAndCol[0]) <= 1) {
                continue;
            }

            int rowInc = ChCheckerMove.getRowIncByIndex(index);
            int colInc = ChCheckerMove.getColIncByIndex(index);

            int beatRowG = rowG + rowInc;
            int beatColG = colG + colInc;

            while (beatRowG != maxRowAndCol[0]) { // if (beatRowG == maxRowAndCol[0]) there is no opponent checkers between boards.

                if (board.isOpponentPlayerCheckerG(player, beatRowG, beatColG)) {
                    int landColG = beatColG + colInc;
                    int landRowG = beatRowG + rowInc;

                    // The loop runs until one step past the edge, so the edge square itself is
                    // tried as a landing. The first occupied square ends the landings.
                    while (landRowG != maxRowAndCol[0] + rowInc) {
                        if (board.isEmptyField(landRowG, landColG)) {
                            beatFound = true;

                            board.putCheckerForG(player, landRowG, landColG, fromChecker); // or king ?!!!

                            int checkerToPut = board.getCheckerNumberForG(beatRowG, beatColG);
                            board.removeCheckerForG(beatRowG, beatColG);

                            // After a king lands it may continue in every direction except the one
                            // straight back.
                            findAllBeatsForKing(player, landRowG, landColG,
                                    beatRowG, beatColG,
                                    ChCheckerMove.getOppositeMoveDirectionIndexByIndex(index),
                                    getJoinedArrays(currentBeat, new int[]{rowG, colG, beatenRowG, beatenColG}),
                                    allBeats,
                                    ChCheckerMove.getAllMoveDirectionIndexes());

                            board.putCheckerForG(player, beatRowG, beatColG, checkerToPut);
                            board.removeCheckerForG(landRowG, landColG);

                        } else {
                            break;
                        }

                        landColG += colInc;
                        landRowG += rowInc;
                    }
                    // Setting this to one step before the edge makes the increment below end the
                    // scan, so no second piece on this line is considered.
                    beatRowG = maxRowAndCol[0] - rowInc;

                } else if (!board.isEmptyField(beatRowG, beatColG)) {
                    // Any non-opponent piece blocks the rest of the line.
                    break;
                }

                beatRowG += rowInc;
                beatColG += colInc;
            }
        }

        board.putCheckerForG(player, rowG, colG, fromChecker); // or king at the end ?!!

        if (!beatFound && currentBeat.length > 0) {
            allBeats.addElement(getJoinedArrays(currentBeat, new int[]{rowG, colG, beatenRowG, beatenColG}));
        }
    }

    private int[] getMaxRowAndColForKing(int rowG, int colG, int moveDirectionIndex) {
        return getMaxRowAndColForKing(rowG, colG, ChCheckerMove.getRowIncByIndex(moveDirectionIndex), ChCheckerMove.getColIncByIndex(moveDirectionIndex));
    }

    /**
     * Walks until the next square would be off the board and returns the last valid square, which
     * is the start square when the first step is already off the board.
     */
    private int[] getMaxRowAndColForKing(int rowG, int colG, int rowInc, int colInc) {
        while (ChSelectorsPositions.isRowAndColCorrect(rowG + rowInc, colG + colInc)) {
            rowG += rowInc;
            colG += colInc;
        }

        return new int[]{rowG, colG};
    }

    /**
     * Tells whether the opponent can capture the piece at (rowG, colG), in the first jump or later
     * in a chain.
     */
    public boolean isBeatForChecker(ChPlayer player, int rowG, int colG) {
        for (int i = 0; i < ChCheckerMove.getNumberOfMoveDirections(); i++) {
            int[] maxRowAndCol = getMaxRowAndColForKing(rowG, colG, i);

            int rowInc = ChCheckerMove.getRowIncByIndex(i);
            int colInc = ChCheckerMove.getColIncByIndex(i);

            int beatRowG = rowG + rowInc;
            int beatColG = colG + colInc;

            // The scan covers every square up to and including the edge, and it passes over any
            // square that does not hold an opponent piece.
            while (beatRowG != maxRowAndCol[0] + rowInc) {
                if (board.isOpponentPlayerCheckerG(player, beatRowG, beatColG)) {
                    ChPlayer opponentPlayer = board.getPlayersManagement().getOpponentPlayer(player);
                    int oppositeMoveDirectionIndex = ChCheckerMove.getOppositeMoveDirectionIndexByIndex(i);

                    Vector resultBeats = new Vector();

                    // The opponent's search is restricted to the direction pointing back toward
                    // this square.
                    findAllBeats(opponentPlayer, beatRowG, beatColG, board.getCheckerNumberForG(beatRowG, beatColG), resultBeats, new int[]{oppositeMoveDirectionIndex});

                    if (isBeatInBeatResult(resultBeats, rowG, colG)) {
                        return true;
                    }

                    // Only the nearest opponent piece in each direction is tested.
                    break;
                } else {
                    beatRowG += rowInc;
                    beatColG += colInc;
                }
            }
        }

        return false;
    }

    /**
     * Beaten coordinates sit at offsets 6, 10, 14 and so on; offsets 2 and 3 hold the start
     * block's -1 placeholders and are skipped.
     */
    private boolean isBeatInBeatResult(Vector resultBeat, int toBeatRowG, int toBeatColG) {
        for (int i = 0; i < resultBeat.size(); i++) {
            int[] beat = (int[]) resultBeat.elementAt(i);
            for (int j = 6; j < beat.length; j += 4) {
                if (beat[j] == toBeatRowG && beat[j + 1] == toBeatColG) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isBeat(int[] move) {
        return move.length >= MIN_BEAT_MOVE_LENGTH;
    }
}
