/*
 * Chooses the computer's checkers move by a depth-limited minimax search that plays candidate
 * moves directly on the shared board and undoes each one after scoring it. aiThink calls
 * computerThink. If a capture is compulsory, computerThink scores each necessary beat by playing
 * it out and then following the compulsory reply captures through calcBeatenCheckers and
 * evaluateBeat. Otherwise it tries every move of every own checker and scores each one with minMax
 * against the opponent. Scores sit in bands: ±20 at the depth limit, 8–20 for an even exchange,
 * 24–28 for a short run to the king row and ±500 for a win, with PLAYER_2 positive. The difficulty
 * level collects the scored moves and beats in pools and picks the returned move by probability.
 */
package com.lannolor.mof.checkers2.algorithm;

import com.lannolor.agave.IData;
import com.lannolor.mof.checkers2.logic.board.ChBoard;
import com.lannolor.mof.checkers2.logic.board.ChBoardMapping;
import com.lannolor.mof.checkers2.logic.board.ChTimer;
import com.lannolor.mof.checkers2.logic.checker.ChChecker;
import com.lannolor.mof.checkers2.logic.checker.ChCheckerBeat;
import com.lannolor.mof.checkers2.logic.checker.ChCheckerMove;
import com.lannolor.mof.checkers2.logic.checker.ChCheckersBeats;
import com.lannolor.mof.checkers2.logic.player.ChPlayer;
import com.lannolor.mof.checkers2.logic.player.ChPlayersManagement;
import com.lannolor.mof.checkers2.screen.game.report.ChReportManagement;

import java.util.Vector;

/**
 * One instance drives the search, and the board, counters and checkerMove are instance state
 * shared by all the recursive calls, so one search must finish before another starts on the same
 * instance.
 */
public class ChMinMaxAlgorithm {

    /**
     * The search moves checkers on this board in place, and each tried move is undone after it has
     * been scored.
     */
    private ChBoard board;

    private ChPlayersManagement playersManagement;
    /**
     * computerThink's findAllAndNecessaryCheckersBeats fills the necessary beats that
     * evaluateBestBeatIndex and getMoveByProbability later read.
     */
    private ChCheckersBeats checkersBeats;
    /**
     * Supplies the maximum tree depth and the king-path distance, and keeps the pools of scored
     * moves and beats from which the final move is drawn.
     */
    private ChDifficultyLevel difficultyLevel;

    /**
     * Score magnitude for a position left unresolved at the depth limit. It lies at the top of the
     * 8–20 band, so getInvertedEvaluationValueWhenPossible flips its sign one level up.
     */
    public static final int                                 EVALUATION_UNDEFINED = 20;

    private static final int                                TREE_MAX_DEPTH = 4;
    private static final int                                KING_PATH_MAX_DISTANCE = 4;

    /**
     * Set by initVars at the start of each computerThink. minMax reads it, so minMax must not run
     * before a computerThink call has set it.
     */
    private ChCheckerMove                                   checkerMove;

    /**
     * Start value for the running best beat score. It lies beyond the win scores of ±500, so the
     * first evaluated beat replaces it.
     */
    private static final int                                EVALUATION_BEAT_MAX = 1000;
    /**
     * Score for landing on the king row. A path with n intermediate squares scores 27 − n, so
     * together with EVALUATION_KINGPATH_MIN (24) the king-path band is 24–28, which covers paths
     * of up to three intermediate squares.
     */
    private static final int                                EVALUATION_KINGPATH_MAX = 28;
    /**
     * Worth of one captured checker in evaluateBeat, and also the upper bound of the band treated
     * as an even exchange or an undefined result.
     */
    private static final int                                EVALUATION_BEAT = 20;
    /**
     * Start value for minMax's running best. It is worse for the side to move than any move score,
     * so the first tried move replaces it.
     */
    private static final int                                EVALUATION_MAX = 1000;
    /**
     * A search loop stops trying further moves once its running best equals the win value for the
     * side it maximises.
     */
    private static final int                                EVALUATION_WIN = 500;
    /**
     * Lower bound of the even-exchange band. Equal captures b = l score 20 − l, so a 1:1 exchange
     * gives 19 and a 12:12 exchange gives 8.
     */
    private static final int                                EVALUATION_MIN = 8;
    private static final int                                EVALUATION_KINGPATH_MIN = 24;

    //statistics of alg.
    private int                                             minMaxInvocations;
    private int                                             evaluateBeatInvocations;
    private int                                             evaluateKingPathInvocations;
    /**
     * Counts depth-limit leaves under the current root move only. computerThink resets it before
     * each root move and passes it to the moves pool together with that move's score.
     */
    private int                                             evaluateUndefinedMmxInvocations;

    /**
     * The difficulty level comes from ChReportManagement rather than from the arguments, and it
     * receives this board and timer before any search runs.
     */
    public ChMinMaxAlgorithm(ChBoard board, ChPlayersManagement playersManagement, IData gData, ChTimer timer) {
        this.board = board;
        this.playersManagement = playersManagement;
        this.checkersBeats = playersManagement.getCheckersBeats();
        this.difficultyLevel = ChReportManagement.getDifficultyLevel();
        this.difficultyLevel.setBoard(this.board);
        this.difficultyLevel.setTimer(timer);
    }

    /**
     * The search runs at depth 1 for the current player. ChCheckerBeat.isBeat decides whether the
     * returned array is applied as a beat or as a plain move, and the animation report display is
     * turned off first.
     */
    public void aiThink() {
        int[] move = computerThink(playersManagement.getCurrentPlayer(), 1);
        board.getCheckerMove().getAnimationReport().defineToDisplay(false);
        if (ChCheckerBeat.isBeat(move))
            board.getCheckerMove().makeBeatMove(move);
        else
            board.getCheckerMove().makeNormalMove(move);
    }

    private int[] computerThink(ChPlayer player, int currentDepth) {
        initInvocationCounters();
        // Must run before the move loops and before every minMax call, because both use
        // checkerMove.
        initVars();

        int rowG, colG, i, j, k, m;
        int checkerNumber;
        Vector enableMoves;
        int movesPossibilities = 0;
        int[] move;
        difficultyLevel.initBeatsPoolParams();
        //
        //Первый отпимизирующий уровень:
        //
        //частичное определение наилучшего бита (без N-ого уровня дерева).
        //
        checkersBeats.findAllAndNecessaryCheckersBeats();
        // When a capture is compulsory, only the necessary beats are scored and ordinary moves are
        // never searched.
        if (checkersBeats.isAtLeastOneNecessaryBeat()) {

            evaluateBestBeatIndex(player, currentDepth);

            return (difficultyLevel.getMoveByProbability(checkersBeats));
        } else {

            difficultyLevel.initMovesPoolParams();

            // 8 logical rows with 4 playable fields each
            for (i = 0; i < ChBoard.BOARD_L_HEIGHT; i++)
                for (j = 0; j < ChBoard.BOARD_L_WIDTH; j++) {

                    rowG = ChBoardMapping.getGFromLRow(i);
                    colG = ChBoardMapping.getGFromLCol(i, j);

                    if (board.isSpecificPlayerCheckerL(player, i, j)) {
                        checkerNumber = board.getCheckerNumberForL(i, j);
                        enableMoves = checkerMove.getEnableMoves(player, rowG, colG, checkerNumber);

                        if (checkerMove.areMovesEnabled(enableMoves)) {
                            movesPossibilities += enableMoves.size();
                            // The checker is lifted off its square while its moves are tried, so
                            // it does not block its own destinations. It is put back after the
                            // last move.
                            board.removeCheckerForL(i, j);
                            for (k = 0; k < enableMoves.size(); k++) {
                                // Resetting here limits the count handed to the moves pool to the
                                // subtree of this one root move.
                                evaluateUndefinedMmxInvocations = 0;
                                move = (int[]) enableMoves.elementAt(k);
                                //sets the new position
                                board.putCheckerForG(player, move[0], move[1], checkerNumber);
                                //mmx evaluation func. for the next lower level
                                m = minMax(playersManagement.getOpponentPlayer(player), currentDepth + 1);
                                //if currentDepth == 1 we have to inverse beat evaluation value (beat goes in the 
                                //same currentDepth == 1 direction, not opposite for the result)
                                m = getInvertedEvaluationValueWhenPossible(m);
                                //if currentDepth == 1 && is one of undefined beating I have to check
                                //possible King path
                                m = getEvaluationValueForKingPathWhenPossible(player, checkerNumber,
                                        move[0], move[1], m);
                                // The checker is taken off the destination before the pool check,
                                // so the board matches the lifted state again before the next move
                                // is tried.
                                board.removeCheckerForG(move[0], move[1]);
                                //saves optimal move
                                if (difficultyLevel.isPuttingToMovesPoolAvailable(m, evaluateUndefinedMmxInvocations)) {
                                    // The pool stores the origin square (rowG, colG), the
                                    // destination and the score, so getMoveByProbability can
                                    // return a complete move.
                                    difficultyLevel.putToMovesPool(m, evaluateUndefinedMmxInvocations, rowG, colG, move[0], move[1]);
                                }
                                // Once the pool's max-probability move scores a win, the rest of
                                // this checker's moves are skipped. The loops over the other
                                // checkers still continue.
                                if (difficultyLevel.isMaxProbability()) {
                                    if (isWin(player, difficultyLevel.getMoveMmxForMaxProbability()))
                                        break;
                                }
                            }
                            //restores init position for the checker checker
                            board.putCheckerForG(player, rowG, colG, checkerNumber);
                        }
                    }
                }
            // Search statistics for this root search, printed to standard output.
            System.out.println(currentDepth + ": player has chosen 1 of " + movesPossibilities + " moves!");
            System.out.println(currentDepth + ": minMax(...) was invoked " + minMaxInvocations + " times!");
            System.out.println(currentDepth + ": evaluateBeat(...) was invoked " + evaluateBeatInvocations + " times!");
            System.out.println(currentDepth + ": evaluateKingPath(...) was invoked " + evaluateKingPathInvocations + " times!");

            return (difficultyLevel.getMoveByProbability(checkersBeats));
        }
    }

    /**
     * evaluateUndefinedMmxInvocations is not reset here, because computerThink resets it before
     * each root move instead.
     */
    private void initInvocationCounters() {
        minMaxInvocations = 0;
        evaluateBeatInvocations = 0;
        evaluateKingPathInvocations = 0;
    }

    private void initVars() {
        checkerMove = board.getCheckerMove();
    }

    /**
     * Negates scores in the 8–20 band (an undefined leaf or an even exchange) and leaves wins,
     * clean captures and king-path scores unchanged. For example, 19 becomes −19, while 40 from
     * one clean capture stays 40.
     */
    private int getInvertedEvaluationValueWhenPossible(int m) {
        return (isOneOfEqualBeatingOrUndefinedEvaluation(m) ? -m : m);
    }

    /**
     * Inclusive band from 8 to 20 on the absolute value, so the test covers both signs.
     */
    private boolean isOneOfEqualBeatingOrUndefinedEvaluation(int m) {
        return (Math.abs(m) <= EVALUATION_BEAT && Math.abs(m) >= EVALUATION_MIN);
    }

    /**
     * Inclusive band from 24 to 28 on the absolute value.
     */
    private boolean isOneOfKingPathEvaluation(int m) {
        return (Math.abs(m) <= EVALUATION_KINGPATH_MAX && Math.abs(m) >= EVALUATION_KINGPATH_MIN);
    }

    /**
     * An up-moving player's king row is the minimum row, so rows at most the difficulty level's
     * king-path distance from it qualify. For a down-moving player with distance d, rows from the
     * maximum row minus d upward qualify.
     */
    private boolean isRowProperForKingPathEvaluation(ChPlayer player, int rowG) {
        return (player.isUpDirection() ? (rowG <= difficultyLevel.getMaxKingPathDistance()) :
        (rowG >= ChBoard.getMaxBoardRowG() - difficultyLevel.getMaxKingPathDistance()));
    }

    private boolean isKingRow(ChPlayer player, int rowG) {
        return (player.isUpDirection() ? (rowG == ChBoard.getMinBoardRowG()) :
        (rowG == ChBoard.getMaxBoardRowG()));
    }

    /**
     * Raises the score of a normal checker's move that lands near its king row, but only when m is
     * an even or undefined score or already a king-path score. Landing on the king row gives ±28
     * outright. Otherwise the first king path found scores 27 minus its intermediate squares and
     * replaces m only when it is at least as large in magnitude. For example, m = −20 with a
     * two-square path becomes ±25.
     */
    private int getEvaluationValueForKingPathWhenPossible(ChPlayer player, int prevCheckerNumber,
            int rowG, int colG, int m) {
        if (ChChecker.isNormalChecker(prevCheckerNumber) && isRowProperForKingPathEvaluation(player, rowG)
                && (isOneOfEqualBeatingOrUndefinedEvaluation(m) || isOneOfKingPathEvaluation(m))) {
            if (isKingRow(player, rowG) && EVALUATION_KINGPATH_MAX >= Math.abs(m)) {
                m = getMultiplier(player) * EVALUATION_KINGPATH_MAX;
            } else {
                Vector kingPaths = findCheckerKingPaths(player, rowG, colG);
                if (!kingPaths.isEmpty()) {
                    int evaluation = evaluateKingPath(player, kingPaths);
                    if (Math.abs(evaluation) >= Math.abs(m)) {
                        m = evaluation;
                    }
                }
            }
        }
        return (m);
    }

    /**
     * Scores the position for player at currentDepth, with the cases checked in order. Any
     * available capture is resolved by evaluateBeat. Having no move counts as a loss of ∓500.
     * Reaching the difficulty level's depth limit gives ±20. Otherwise every move is tried
     * recursively and getMmx keeps the best one for player, with PLAYER_2 maximising.
     */
    public int minMax(ChPlayer player, int currentDepth) {

        minMaxInvocations++;

        int rowG, colG, i, j, k, m, mmx;
        int checkerNumber;
        Vector enableMoves;
        int[] move;
        //
        //Второй отпимизирующий уровень:
        //
        //Полное определение значения функции путем подсчета всех взятий на N-ом уровне дерева.
        //
        Vector allBeats = checkersBeats.findAllCheckersBeats(player);
        // Tests all beats rather than only the necessary ones; evaluateBeat then narrows them to
        // the necessary beats.
        if (checkersBeats.isAtLeastOneBeat(allBeats)) {

            // Depth restarts at 1, so odd depths inside evaluateBeat are this player's captures.
            // Multiplying by player's multiplier converts the result so that positive favours
            // PLAYER_2.
            int evaluation = evaluateBeat(player, allBeats, 1, 0, 0);
            mmx = getMultiplier(player) * evaluation;

        } else if (!board.isMoveForPlayer(player)) {
            mmx = evaluateLost(player);
        } else if (currentDepth == difficultyLevel.getMaxTreeDepth()) {

            mmx = evaluateUndefinedMmx(player);

        } else {

            // Starts at −1000 for PLAYER_2 and +1000 for the other player, which is the worst
            // value for player.
            mmx = getInitMmx(player);

            // 8 logical rows with 4 playable fields each
            for (i = 0; i < ChBoard.BOARD_L_HEIGHT; i++)
                for (j = 0; j < ChBoard.BOARD_L_WIDTH; j++) {

                    rowG = ChBoardMapping.getGFromLRow(i);
                    colG = ChBoardMapping.getGFromLCol(i, j);

                    if (board.isSpecificPlayerCheckerL(player, i, j)) {
                        checkerNumber = board.getCheckerNumberForL(i, j);
                        enableMoves = checkerMove.getEnableMoves(player, rowG, colG, checkerNumber);

                        if (checkerMove.areMovesEnabled(enableMoves)) {
                            //removes the checker from it initial position
                            board.removeCheckerForL(i, j);
                            for (k = 0; k < enableMoves.size(); k++) {
                                move = (int[]) enableMoves.elementAt(k);
                                //sets the new position
                                board.putCheckerForG(player, move[0], move[1], checkerNumber);
                                //mmx evaluation func. for the next lower level
                                m = minMax(playersManagement.getOpponentPlayer(player), currentDepth + 1);
                                // The king-path adjustment below runs only at depth 2, which holds
                                // the opponent's replies to the root move. At depth 1,
                                // computerThink makes the adjustment itself.
                                m = getInvertedEvaluationValueWhenPossible(m);
                                //if currentDepth == 2 && is one of undefined beating I have to check
                                //possible King path
                                if (currentDepth == 2)
                                    m = getEvaluationValueForKingPathWhenPossible(player, checkerNumber,
                                            move[0], move[1], m);
                                board.removeCheckerForG(move[0], move[1]);
                                // After getMmx the running best is compared to the win score, and
                                // a win ends this checker's remaining moves early.
                                mmx = getMmx(player, mmx, m);
                                if (isWin(player, mmx))
                                    break;
                            }
                            //restores init position for the checker checker
                            board.putCheckerForG(player, rowG, colG, checkerNumber);
                        }
                    }
                }
        }

        return (mmx);
    }

    /**
     * Plays out each necessary beat together with all compulsory replies and stores the score with
     * the beat's index in the beats pool. Scores are from the root player's view, where odd depths
     * are positive. The loop stops early once the pool's max-probability beat equals +500.
     */
    private void evaluateBestBeatIndex(ChPlayer player, int currentDepth) {
        Vector necessaryBeats = checkersBeats.getNecessaryBeats();
        int[] nBeat;
        int beatEvaluation;
        for (int i = 0; i < necessaryBeats.size(); i++) {
            nBeat = (int[]) necessaryBeats.elementAt(i);
            beatEvaluation = calcBeatenCheckers(player, nBeat, currentDepth, 0, 0);
            if (difficultyLevel.isPuttingToBeatsPoolAvailable(beatEvaluation))
                difficultyLevel.putToBeatsPool(beatEvaluation, i);
            if (difficultyLevel.isMaxProbability()) {
                if (isWin(currentDepth, difficultyLevel.getBeatMmxForMaxProbability()))
                    break;
            }
        }
    }

    /**
     * Returns −1000 for PLAYER_2 and +1000 for the other player.
     */
    private int getInitMaxBeatenCheckers(ChPlayer player) {
        return getOppositeMultiplier(player) * EVALUATION_BEAT_MAX;
    }

    /**
     * Returns −1000 at odd depths, where the side maximises the beat score, and +1000 at even
     * depths, so the first beat evaluated at that depth replaces it.
     */
    private int getInitMaxBeatenCheckers(int currentDepth) {
        return getOppositeBeatDepthMultiplier(currentDepth) * EVALUATION_BEAT_MAX;
    }

    /**
     * Applies the beat, scores the opponent's answer at currentDepth + 1 with updated tallies, and
     * then undoes the beat. The apply and undo must pair up, because evaluateBeat reads the
     * changed board and checker counts.
     */
    private int calcBeatenCheckers(ChPlayer player, int[] beat, int currentDepth, int lost, int beaten) {
        int[] updatedCheckers = updateCheckersPositionsAfterBeat(player, beat);
        ChPlayer opponentPlayer = playersManagement.getOpponentPlayer(player);
        int beatenCheckers = evaluateBeat(opponentPlayer, checkersBeats.findAllCheckersBeats(opponentPlayer),
                currentDepth + 1, getLostCheckers(lost, currentDepth, beat), getBeatenCheckers(beaten, currentDepth, beat));
        updateCheckersPositionsBeforeBeat(player, opponentPlayer, beat, updatedCheckers);
        return (beatenCheckers);
    }

    /**
     * The lost tally grows only at even depths, where the opponent captures. For example, a
     * capture of two at depth 2 with lost = 1 gives 3.
     */
    private int getLostCheckers(int currentLost, int currentDepth, int[] beat) {
        return (getLostOrBeatenCheckers(currentLost, currentDepth, 0,
                checkersBeats.getNumberOfBeatenCheckers(beat)));
    }

    /**
     * The beaten tally grows only at odd depths, where the root side captures. For example, a
     * capture of two at depth 1 with beaten = 0 gives 2.
     */
    private int getBeatenCheckers(int currentBeaten, int currentDepth, int[] beat) {
        return (getLostOrBeatenCheckers(currentBeaten, currentDepth,
                checkersBeats.getNumberOfBeatenCheckers(beat), 0));
    }

    private int getLostOrBeatenCheckers(int currentLostOrBeaten, int currentDepth, int resultIfTrue, int resultIfFalse) {
        return ((currentDepth % 2 == 1) ? resultIfTrue : resultIfFalse) + currentLostOrBeaten;
    }

    /**
     * Returns the mover's checker number in slot 0 and the captured checkers' numbers in slots 1
     * onward, in beat order, so updateCheckersPositionsBeforeBeat can restore them. The opponent's
     * checker count is lowered by the number captured.
     */
    private int[] updateCheckersPositionsAfterBeat(ChPlayer player, int[] beat) {

        // Allots length / 4 slots, one for the mover and one per captured checker. For example, a
        // 12-entry beat gives 3 slots.
        int[] updatedCheckers = new int[(beat.length / 4)];

        int i = 1;
        int j = 6;
        // Captured squares are read at index pairs 6–7, 10–11 and so on. For a 12-entry beat, the
        // checkers at (6, 7) and (10, 11) are removed.
        while (j < beat.length) {
            updatedCheckers[i] = board.getCheckerNumberForG(beat[j], beat[j + 1]);
            board.removeCheckerForG(beat[j], beat[j + 1]);
            i++;
            j += 4;
        }

        ChPlayer opponentPlayer = playersManagement.getOpponentPlayer(player);
        opponentPlayer.decCheckerCount((updatedCheckers.length - 1));
        updatedCheckers[0] = board.getCheckerNumberForG(beat[0], beat[1]);
        board.removeCheckerForG(beat[0], beat[1]);
        // The landing square is held in the entries third and fourth from the end. For a 12-entry
        // beat, these are indices 8 and 9.
        board.putCheckerForG(player, beat[beat.length - 4], beat[beat.length - 3], updatedCheckers[0]);
        return (updatedCheckers);
    }

    private void updateCheckersPositionsBeforeBeat(ChPlayer player, ChPlayer opponentPlayer,
            int[] beat, int[] updatedCheckers) {

        int i, j;
        //I don`t need to check the case "getCheckerNumberForG(...) != UNDEF"
        board.removeCheckerForG(beat[beat.length - 4], beat[beat.length - 3]);
        board.putCheckerForG(player, beat[0], beat[1], updatedCheckers[0]);
        i = 1;
        j = 6;
        while (j < beat.length) {
            board.putCheckerForG(opponentPlayer, beat[j], beat[j + 1], updatedCheckers[i]);
            i++;
            j += 4;
        }
        // Brings the opponent's checker count back to its value before the beat.
        opponentPlayer.incCheckerCount((updatedCheckers.length - 1));
    }

    /**
     * At odd depths the larger value wins and at even depths the smaller one does. Ties keep the
     * earlier beat.
     */
    private int getMaxBeatenCheckers(int currentBeat, int beatenCheckers, int maxBeatenCheckers) {
        return (getBeatDepthMultiplier(currentBeat) * beatenCheckers >
                getBeatDepthMultiplier(currentBeat) * maxBeatenCheckers ? beatenCheckers : maxBeatenCheckers);
    }

    private int getEvaluationBeatUnit() {
        return (EVALUATION_BEAT);
    }

    /**
     * Scores a chain of compulsory captures from the view of the side at odd depths. Each
     * necessary beat is played out recursively and the best one is kept for the side at
     * currentDepth. When no beat remains, the tallies are scored, unless the side to move has no
     * checkers or no move, in which case it has lost.
     */
    private int evaluateBeat(ChPlayer player, Vector allBeats, int currentDepth, int lost, int beaten) {

        evaluateBeatInvocations++;

        Vector necessaryBeats = checkersBeats.findNecessaryCheckersBeats(allBeats);
        int i, beatEvaluation, maxBeatEvaluation;
        int[] nBeat;
        if (!necessaryBeats.isEmpty()) {
            maxBeatEvaluation = getInitMaxBeatenCheckers(currentDepth);
            for (i = 0; i < necessaryBeats.size(); i++) {
                nBeat = (int[]) necessaryBeats.elementAt(i);
                beatEvaluation = calcBeatenCheckers(player, nBeat, currentDepth, lost, beaten);
                maxBeatEvaluation = getMaxBeatenCheckers(currentDepth, beatEvaluation, maxBeatEvaluation);
                if (isWin(currentDepth, maxBeatEvaluation))
                    break;
            }
        } else {
            if (!player.hasNoChecker() && board.isMoveForPlayer(player)) {
                // Each capture counts 20, and a bonus tilts the result: 1:0 gives 20 + 20 = 40,
                // 0:1 gives −20 − 20 = −40, and 1:1 gives 0 + 19 = 19.
                int result = getEvaluationBeatUnit() * beaten - getEvaluationBeatUnit() * lost;
                maxBeatEvaluation = result + (beaten >= lost ?
                        (getEvaluationBeatUnit() - lost) : -(getEvaluationBeatUnit() - beaten));
            } else {
                // The side at this depth has lost. For example, at depth 2 this yields +500 for
                // the root side.
                maxBeatEvaluation = evaluateLost(currentDepth);
            }
        }

        return (maxBeatEvaluation);
    }

    /**
     * Compares against +500 at odd depths and −500 at even depths.
     */
    private boolean isWin(int currentDepth, int maxBeatEvaluation) {
        return (maxBeatEvaluation == evaluateWin(currentDepth));
    }

    /**
     * Compares against +500 for PLAYER_2 and −500 for the other player.
     */
    private boolean isWin(ChPlayer player, int mmx) {
        return (mmx == evaluateWin(player));
    }

    /**
     * Only the first path of the first king-path group is scored. Element 0 of a group is its
     * {start row, start col, king row, king col} record, and element 1 is the first path found.
     */
    private int evaluateKingPath(ChPlayer player, Vector checkerKingPaths) {
        evaluateKingPathInvocations++;
        Vector paths = (Vector) checkerKingPaths.elementAt(0);
        int[] path = (int[]) paths.elementAt(1);
        return (getEvalutationForKingPath(path) * getMultiplier(player));
    }

    /**
     * The path holds row and column pairs of intermediate squares. For example, a 4-entry path
     * (two squares) scores 28 − 1 − 2 = 25.
     */
    private int getEvalutationForKingPath(int[] path) {
        return (EVALUATION_KINGPATH_MAX - 1 - path.length / 2);
    }

    /**
     * Returns +20 for PLAYER_2 and −20 for the other player.
     */
    private int evaluateUndefinedMmx(ChPlayer player) {
        evaluateUndefinedMmxInvocations++;
        return (getMultiplier(player) * EVALUATION_UNDEFINED);
    }

    private int evaluateWin(ChPlayer player) {
        return (getMultiplier(player) * EVALUATION_WIN);
    }

    private int evaluateLost(ChPlayer player) {
        return (-evaluateWin(player));
    }

    /**
     * Returns +500 at odd depths and −500 at even depths.
     */
    private int evaluateWin(int currentDepth) {
        return (getMultiplier(currentDepth) * EVALUATION_WIN);
    }

    private int evaluateLost(int currentDepth) {
        return (-evaluateWin(currentDepth));
    }

    private int getInitMmx(ChPlayer player) {
        return (getOppositeMultiplier(player) * EVALUATION_MAX);
    }

    /**
     * The search starts on the king row and walks back toward the checker, so it uses the row
     * increment of the direction opposite to the player's own.
     */
    private Vector findCheckerKingPaths(ChPlayer player, int rowG, int colG) {
        return (player.isUpDirection() ? findCheckerKingPathsByDirection(player, rowG, colG,
                ChBoard.getMinBoardRowG(), ChCheckerMove.getRowIncForDownMove()) :
                findCheckerKingPathsByDirection(player, rowG, colG,
                ChBoard.getMaxBoardRowG(), ChCheckerMove.getRowIncForUpMove()));
    }

    /**
     * For each empty square of the king row within the diagonal reach of (rowG, colG), collects
     * the paths back to the checker. A group is kept only if at least one path was found.
     */
    private Vector findCheckerKingPathsByDirection(ChPlayer player, int rowG, int colG,
            int kingRowNumber, int inc) {
        Vector kingPaths = new Vector();
        int i, checkerNumber, checkerToPut, kingRowG, kingColG;
        Vector kingPath;
        for (i = 0; i < ChBoard.BOARD_L_WIDTH; i++) {
            checkerNumber = board.getCheckerNumberForL(kingRowNumber, i);
            if (ChChecker.isCheckerUndefined(checkerNumber)) {
                kingRowG = ChBoardMapping.getGFromLRow(kingRowNumber);
                kingColG = ChBoardMapping.getGFromLCol(kingRowNumber, i);
                if (isCheckerWithinReach(kingRowG, kingColG, rowG, colG)) {
                    //
                    //находим короткие пути пробегания
                    //
                    kingPath = new Vector();
                    // Element 0 of each group records the start and the king square. The paths
                    // found follow from element 1 on.
                    kingPath.addElement(new int[]{rowG, colG, kingRowG, kingColG});
                    //Убираем шашку на всякий случай от короткого пвти
                    checkerToPut = board.getCheckerNumberForG(rowG, colG);
                    // The checker is lifted so findAllKingPaths can place it on each square it
                    // tests. It is put back once both diagonals are searched.
                    board.removeCheckerForG(rowG, colG);
                    findAllKingPaths(player, checkerToPut, kingRowG + inc,
                            kingColG - 1, rowG, colG, new int[0], kingPath, inc);
                    findAllKingPaths(player, checkerToPut, kingRowG + inc,
                            kingColG + 1, rowG, colG, new int[0], kingPath, inc);
                    board.putCheckerForG(player, rowG, colG, checkerToPut);
                    if (kingPath.size() > 1)
                        kingPaths.addElement(kingPath);
                }
            }
        }

        return (kingPaths);
    }

    /**
     * Depth-first walk from a square near the king row toward the checker's square. A square is
     * entered only if it is empty, within reach and isBeatForChecker reports false for it. On
     * reaching the checker's square, path is added to allKingPaths unless that square reports a
     * beat.
     */
    private void findAllKingPaths(ChPlayer player, int checkerToPut, int rowOnPath, int colOnPath,
            int normalRowG, int normalColG, int[] path, Vector allKingPaths, int inc) {
        int checkerOnPath = board.getCheckerNumberForG(rowOnPath, colOnPath);
        if (!ChChecker.isUndefinedCheckerField(checkerOnPath))
            board.putCheckerForG(player, rowOnPath, colOnPath, checkerToPut);
        if (rowOnPath == normalRowG && colOnPath == normalColG) {
            //достигли точки, далее которой пробежки нет
            if (!checkersBeats.getCheckerBeat().isBeatForChecker(player, rowOnPath, colOnPath)) {
                allKingPaths.addElement(path);
            }
        } else if (
                ChChecker.isCheckerUndefined(checkerOnPath) && isCheckerWithinReach(normalRowG, normalColG, rowOnPath, colOnPath) &&
                !checkersBeats.getCheckerBeat().isBeatForChecker(player, rowOnPath, colOnPath)) {
            // The square is emptied again before both diagonal continuations are explored.
            board.removeCheckerForG(rowOnPath, colOnPath);
            findAllKingPaths(player, checkerToPut, rowOnPath + inc, colOnPath - 1,
                    normalRowG, normalColG,
                    checkersBeats.getCheckerBeat().getJoinedArrays(path, new int[]{rowOnPath, colOnPath}), allKingPaths, inc);
            findAllKingPaths(player, checkerToPut, rowOnPath + inc, colOnPath + 1,
                    normalRowG, normalColG,
                    checkersBeats.getCheckerBeat().getJoinedArrays(path, new int[]{rowOnPath, colOnPath}), allKingPaths, inc);
        }
        // Writes back the number that the square held on entry.
        if (!ChChecker.isUndefinedCheckerField(checkerOnPath))
            board.putCheckerForG(player, rowOnPath, colOnPath, checkerOnPath);
    }

    /**
     * True when fromColG lies within |row difference| columns of toReachColG, which is the
     * diagonal cone. For example, target (7, 3) and source row 4 allow columns 0 to 6.
     */
    private boolean isCheckerWithinReach(int toReachRowG, int toReachColG, int fromRowG, int fromColG) {
        return ((fromColG <= (toReachColG + Math.abs(toReachRowG - fromRowG))) &&
                (fromColG >= (toReachColG - Math.abs(toReachRowG - fromRowG))));
    }

    private boolean isMax(ChPlayer player) {
        // PLAYER_2 is the maximising side and the other player minimises. All multipliers
        // depend on this.
        return (player.getPlayerNumber() == ChPlayer.PLAYER_2);
    }

    private int getMultiplier(ChPlayer player) {
        return (isMax(player) ? 1 : -1);
    }

    private int getOppositeMultiplier(ChPlayer player) {
        return (-(getMultiplier(player)));
    }

    /**
     * Returns +1 at odd depths, the side that started the search or beat chain, and −1 at even
     * depths.
     */
    private int getMultiplier(int currentDepth) {
        return ((currentDepth % 2 == 1) ? 1 : -1);
    }

    private int getOppositeMultiplier(int currentDepth) {
        return (-(getMultiplier(currentDepth)));
    }

    /**
     * Keeps m only when it is strictly better for player, so ties keep the earlier move. For
     * example, for PLAYER_2 with mmx = 19 and m = 40 the result is 40. For the other player with
     * mmx = −20 and m = 19, −20 stays.
     */
    private int getMmx(ChPlayer player, int mmx, int m) {
        return (getMultiplier(player) * m > getMultiplier(player) * mmx ? m : mmx);
    }

    private int getBeatDepthMultiplier(int currentDepth) {
        return ((currentDepth % 2 == 1) ? 1 : -1);
    }

    private int getOppositeBeatDepthMultiplier(int currentDepth) {
        return (-(getBeatDepthMultiplier(currentDepth)));
    }

    /**
     * Debug output listing the destination squares of the given moves.
     */
    private void printEnableMoves(int rowG, int colG, Vector enableMoves) {
        int[] move;
        System.out.print("Enable moves for checker (" + rowG + ", " + colG + "): ");
        for (int i = 0; i < enableMoves.size(); i++) {
            move = (int[]) enableMoves.elementAt(i);
            System.out.print("(" + move[0] + ", " + move[1] + ") ");
        }
        System.out.println("");
    }

    /**
     * Debug output of king-path groups: the start and king squares from element 0, then one line
     * per path made of row and column pairs.
     */
    private void printKingPaths(Vector kingPaths) {
        if (!kingPaths.isEmpty()) {
            Vector paths;
            int[] path, startEnd;
            for (int i = 0; i < kingPaths.size(); i++) {
                paths = (Vector) kingPaths.elementAt(i);
                startEnd = (int[]) paths.elementAt(0);
                System.out.println("King paths from (" + startEnd[0] + ", " + startEnd[1] +
                        ") to (" + startEnd[2] + ", " + startEnd[3] + "):");
                for (int j = 1; j < paths.size(); j++) {
                    path = (int[]) paths.elementAt(j);
                    System.out.print("-");
                    for (int r = 0; r < path.length; r += 2)
                        System.out.print("(" + path[r] + ", " + path[r + 1] + ")");
                    System.out.println("");
                }
            }
        }
    }

    /**
     * Gives callers access to the same difficulty level object whose pools the search fills.
     */
    public ChDifficultyLevel getDifficultyLevel() {
        return (difficultyLevel);
    }
}
