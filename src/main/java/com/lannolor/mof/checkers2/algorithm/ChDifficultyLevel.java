/*
 * Tracks the computer opponent's difficulty, which follows a match number kept in persistent data
 * slot 8, and turns that difficulty into search settings: tree depth, king path distance and
 * best-move probability. During a search, candidate beats and moves are held in two small bounded
 * pools stored as flat int arrays, and a full pool replaces its lowest-evaluated entry. The pools
 * shrink as the probability rises. initBeatsPoolParams must run before beats are put, and
 * initMovesPoolParams must run after them, because moves only get the slots the beats left free.
 * getMoveByProbability or getMoveByEvaluation then picks the move to play, and getPoints turns the
 * match number, the timer and the board into a score.
 */
package com.lannolor.mof.checkers2.algorithm;

import com.lannolor.agave.IData;
import com.lannolor.mof.checkers2.logic.board.ChBoard;
import com.lannolor.mof.checkers2.logic.board.ChTimer;
import com.lannolor.mof.checkers2.logic.checker.ChChecker;
import com.lannolor.mof.checkers2.logic.checker.ChCheckersBeats;

import java.util.Hashtable;
import java.util.Random;

public class ChDifficultyLevel {

    public static final int DL_NEWBIE = 1;
    public static final int DL_BEGINNER = 2;
    public static final int DL_APPRENTICE = 3;
    public static final int DL_JOURNEYMAN = 4;
    public static final int DL_CHAMPION = 5;
    public static final int DL_MASTER = 6;
    public static final int DL_GRAND_MASTER = 7;

    public static final int DL_MAX_LEVEL = 12;

    /**
     * Each pool holds MAX_PROBABILITY - probability + 1 entries, so probability 1 gives 3 slots
     * and probability 3 gives 1 slot.
     */
    private static final int MAX_PROBABILITY = 3;
    private static final int MOVE_DATA_COUNT = 6;
    private static final int BEAT_DATA_COUNT = 2;


    private ChTimer timer;

    private int currentDifficultyLevel;
    private int currentMatchNumber;

    /**
     * Array offset of the lowest-evaluated beat, not its entry number; -1 right after a reset.
     */
    private int minEvaluationBeatsPoolIndex;
    private int[] beatsPool; // {evaluation, ownIndex}
    /**
     * Number of unused beat entries; filled entries sit at the front, so the next free offset is
     * (size - emptyBeats) * 2.
     */
    private int emptyBeats;

    private int movesPool[]; // {evaluation, undefinedEvaluationMmxInvocations, fromRowG, fromColG, toRowG, toColG}
    /**
     * Array offset of the lowest-ranked move, with the same tie rule as putToMovesPool; -1 right
     * after a reset.
     */
    private int minEvaluationMovesPoolIndex;
    private int emptyMoves;

    private IData gData;
    /**
     * Set by incCurrentMatchNumber and cleared by decCurrentMatchNumber; getPoints doubles the
     * score when it is set and halves it otherwise.
     */
    private boolean nextLevel;
    private boolean scoreSent;
    private ChBoard board;


    public ChDifficultyLevel(IData gData) {
		this.gData = gData;
	
		// A stored -1 means no saved value, and an IndexOutOfBoundsException means slot 8 is
		// absent, so 1 is written there before it is used.
		try {
		    int mn = gData.loadAsInt(8);
		    setCurrentMatchNumber(mn == -1 ? 1 : mn);

		} catch (IndexOutOfBoundsException e) {
		    gData.save(1, 8);
		    setCurrentMatchNumber(1);
		}
	
		// The level is derived from the match number rather than stored on its own.
		setCurrentDifficultyLevel(getCurrentDifficultyLevelByMatchNumber(getCurrentMatchNumber()));
    }

    public void initScoreSent() {
		scoreSent = false;
    }

    public boolean isScoreSent() {
		return scoreSent;
    }

    public void setScoreSent(boolean scoreSent) {
		this.scoreSent = scoreSent;
    }

    public void setCurrentDifficultyLevel(int currentDifficultyLevel) {
		this.currentDifficultyLevel = currentDifficultyLevel;
    }

    public void setCurrentDifficultyLevelByMatchNumber() {
		setCurrentDifficultyLevel(getCurrentDifficultyLevelByMatchNumber(getCurrentMatchNumber()));
    }

    /**
     * Matches 0 to 2 map to newbie, then two matches per level up to champion at 9 and 10; 11 maps
     * to master, and anything else, including negatives and 12 or more, maps to grand master.
     */
    public int getCurrentDifficultyLevelByMatchNumber(int matchNumber) {
		int difficultyLevel = DL_GRAND_MASTER;
	
		switch (matchNumber) { 
			case 0:
			case 1:
			case 2:
			    difficultyLevel = DL_NEWBIE;
			    break;
			case 3:
			case 4:
			    difficultyLevel = DL_BEGINNER;
			    break;
			case 5:
			case 6:
			    difficultyLevel = DL_APPRENTICE;
			    break;
			case 7:
			case 8:
			    difficultyLevel = DL_JOURNEYMAN;
			    break;
			case 9:
			case 10:
			    difficultyLevel = DL_CHAMPION;
			    break;
			case 11:
			    difficultyLevel = DL_MASTER;
			    break;
			default:
			    difficultyLevel = DL_GRAND_MASTER;
	    }
	    return difficultyLevel;
    }

    /**
     * Champion and every higher or unknown level search to depth 4.
     */
    public int getMaxTreeDepth() {
		int maxTreeDepth = 0;
		switch (currentDifficultyLevel) { 
			case DL_NEWBIE:
			    maxTreeDepth = 2;
			    break;
			case DL_BEGINNER:
			case DL_APPRENTICE:
			case DL_JOURNEYMAN:
			    maxTreeDepth = 3;
			    break;
			default:
			    maxTreeDepth = 4;
			    break;
		}
		return maxTreeDepth;
    }

    public int getMaxKingPathDistance() {
		int maxKingPathDistance = 0;
		switch (currentDifficultyLevel) {
			case DL_NEWBIE:
			case DL_BEGINNER:
			    maxKingPathDistance = 0;
			    break;
			case DL_APPRENTICE:
			    maxKingPathDistance = 1;
			    break;
			case DL_JOURNEYMAN:
			    maxKingPathDistance = 2;
			    break;
			case DL_CHAMPION:
			    maxKingPathDistance = 3;
			    break;
			default:
			    maxKingPathDistance = 4;
			    break;
		}

		return maxKingPathDistance;
    }

    /**
     * The value is not monotonic in level: it runs 1, 1, 2, 3 over the first four levels, then
     * restarts at 1 for champion and climbs again to 3 at grand master.
     */
    public int getBestMoveChoiceProbability() {
		int bestMoveChoiceProbability = 0;
		switch (currentDifficultyLevel) {
			case DL_NEWBIE:
			    bestMoveChoiceProbability = 1;
			    break;
			case DL_BEGINNER:
			    bestMoveChoiceProbability = 1;
			    break;
			case DL_APPRENTICE:
			    bestMoveChoiceProbability = 2;
			    break;
			case DL_JOURNEYMAN:
			    bestMoveChoiceProbability = 3;
			    break;
			case DL_CHAMPION:
			    bestMoveChoiceProbability = 1;
			    break;
			case DL_MASTER:
			    bestMoveChoiceProbability = 2;
			    break;
			default:
			    bestMoveChoiceProbability = 3;
			    break;
		}
	    return bestMoveChoiceProbability;
    }

    /**
     * Example: probability 2 gives 3 - 2 + 1 = 2 pool entries.
     */
    private int getMaxPossibleChoicePool() {
		return MAX_PROBABILITY - getBestMoveChoiceProbability() + 1;
    }

    /**
     * Also shrinks the moves pool to zero length, so initMovesPoolParams must run before any move
     * is put.
     */
    public void initBeatsPoolParams() {
		int maxPossibleBeats = getMaxPossibleChoicePool(); 
		beatsPool = new int[maxPossibleBeats * BEAT_DATA_COUNT];
		emptyBeats = maxPossibleBeats;
		minEvaluationBeatsPoolIndex = -1;
		resetMovesPoolParams();
    }

    private int getFilledBeatsPoolSize() {
		return getPoolSize(beatsPool, BEAT_DATA_COUNT) - emptyBeats;
    }
    
    private int getFilledMovesPoolSize() {
		return getPoolSize(movesPool, MOVE_DATA_COUNT) - emptyMoves;
    }

    public void initMovesPoolParams() {
		// Moves only get the slots the beats left; for example, a pool of 3 with 2 beats filled
		// leaves room for 1 move, and a full beats pool leaves a zero-length moves pool.
		int possibleMoves = getMaxPossibleChoicePool() - getFilledBeatsPoolSize(); 
		movesPool = new int[possibleMoves * MOVE_DATA_COUNT];
		emptyMoves = possibleMoves;
		minEvaluationMovesPoolIndex = -1;
    }

    private void resetMovesPoolParams() {
		movesPool = new int[0];
		emptyMoves = 0;
		minEvaluationMovesPoolIndex = -1;
    }

    private int getFirstEmptyBeatsPoolIndex() {
		return getFirstEmptyPoolIndex(beatsPool, BEAT_DATA_COUNT, emptyBeats);
    }
    
    private int getFirstEmptyMovesPoolIndex() {
		return getFirstEmptyPoolIndex(movesPool, MOVE_DATA_COUNT, emptyMoves);
    }
    
    /**
     * Entries fill from the front; with 3 entries of 2 ints and 1 still empty, the next free
     * offset is (3 - 1) * 2 = 4.
     */
    private int getFirstEmptyPoolIndex(int[] pool, int dataCount, int empty) {
    	return (getPoolSize(pool, dataCount) - empty) * dataCount;
    }
    
    private int getPoolSize(int[] pool, int dataCount) {
    	return pool.length / dataCount;
    }
    
    /**
     * puts into beats pool, skipping worse result 
     * @param evaluation
     * @param ownIndex index of the beat in checkersBeats
     */
    public void putToBeatsPool(int evaluation, int ownIndex) {
		// When the pool is full, the minimum is overwritten without any check, so callers test
		// isPuttingToBeatsPoolAvailable first.
		if (emptyBeats > 0) { // pool not full yet
		    setBeatToPool(getFirstEmptyBeatsPoolIndex(), evaluation, ownIndex);
	
		    // emptyBeats still equals the full size here, so this is the first entry and it
		    // becomes the minimum at offset 0.
		    if (emptyBeats == getPoolSize(beatsPool, BEAT_DATA_COUNT)) {
				minEvaluationBeatsPoolIndex = 0;
		
		    } else if (getMinBeatsPoolEvaluation() > evaluation) {
				// the new entry becomes the minimum
				minEvaluationBeatsPoolIndex = getFirstEmptyBeatsPoolIndex();
		    }
		    // Decremented only after the offset is used above, so getFirstEmptyBeatsPoolIndex
		    // pointed at the slot that was just written.
		    emptyBeats--;
	
		} else { // overwrite min evaluation entry
		    setBeatToPool(minEvaluationBeatsPoolIndex, evaluation, ownIndex);
		    // A full rescan is needed because the replacing entry may no longer be the lowest.
		    minEvaluationBeatsPoolIndex = findMinEvaluationBeatsPoolIndex();
		}
    }

    
    private int getMinBeatsPoolEvaluation() {
		return getMinPoolEvaluation(beatsPool, minEvaluationBeatsPoolIndex);
    }
    
    private int getMinMovesPoolEvaluation() {
    	return getMinPoolEvaluation(movesPool, minEvaluationMovesPoolIndex);
    }
    
    private int getMinPoolEvaluation(int[] pool, int index) {
    	return pool[index];
    }

    /**
     * puts into moves pool, skipping worse result 
     * @param evaluation
     * @param undefinedEvaluationMmxInvocations
     * @param fromRowG
     * @param fromColG
     * @param toRowG
     * @param toColG
     */
    public void putToMovesPool(int evaluation, int undefinedEvaluationMmxInvocations,
	    int fromRowG, int fromColG, int toRowG, int toColG) {
	// Same scheme as the beats pool, plus a tie rule: when two entries are both evaluated 20, the
	// one with fewer undefinedEvaluationMmxInvocations ranks lower and is replaced first.
	if (emptyMoves > 0) { // pool not full yet
	    setMoveToPool(getFirstEmptyMovesPoolIndex(), evaluation, undefinedEvaluationMmxInvocations, fromRowG,
		    fromColG, toRowG, toColG);

	    if (emptyMoves == getPoolSize(movesPool, MOVE_DATA_COUNT)) {
	    	minEvaluationMovesPoolIndex = 0;

	    } else if (getMinMovesPoolEvaluation() > evaluation || // the new entry becomes the minimum
	    		   getMinMovesPoolEvaluation() == 20 && evaluation == 20 &&
	    		   movesPool[minEvaluationMovesPoolIndex + 1] > undefinedEvaluationMmxInvocations) {
			   
	    	minEvaluationMovesPoolIndex = getFirstEmptyMovesPoolIndex();
	    }
	    // Decremented last so the free offset used above stays correct.
	    emptyMoves--;

	} else { // overwrite min evaluation entry
	    setMoveToPool(minEvaluationMovesPoolIndex, evaluation, undefinedEvaluationMmxInvocations, fromRowG,
		    fromColG, toRowG, toColG);
	    // Rescans with the same tie rule that isPuttingToMovesPoolAvailable applies.
	    minEvaluationMovesPoolIndex = findMinEvaluationMovesPoolIndex();

	}
    }

    private void setBeatToPool(int i, int evaluation, int ownIndex) {
		beatsPool[i] = evaluation;
		beatsPool[i + 1] = ownIndex;
    }

    private void setMoveToPool(int i, int evaluation, int undefinedEvaluationMmxInvocations,
    	int fromRowG, int fromColG, int toRowG, int toColG) {
	
		movesPool[i] = evaluation;
		movesPool[i + 1] = undefinedEvaluationMmxInvocations;
		movesPool[i + 2] = fromRowG;
		movesPool[i + 3] = fromColG;
		movesPool[i + 4] = toRowG;
		movesPool[i + 5] = toColG;
    }

    /**
     * Called only when the pool is full, so the scan never meets an unused slot; on equal
     * evaluations the earliest offset is kept.
     */
    private int findMinEvaluationBeatsPoolIndex() {
    	int minBeatIndex = 0;
		for (int i = 2; i < beatsPool.length; i += 2) {
		    if (getMinPoolEvaluation(beatsPool, minBeatIndex) > getMinPoolEvaluation(beatsPool, i)) {
		    	minBeatIndex = i;
		    }
		}
		return minBeatIndex;
    }

    private int findMinEvaluationMovesPoolIndex() {
    	int minMoveIndex = 0;
		for (int i = MOVE_DATA_COUNT; i < movesPool.length; i += MOVE_DATA_COUNT) {
		    if (getMinPoolEvaluation(movesPool, minMoveIndex) > getMinPoolEvaluation(movesPool, i) ||
		    	getMinPoolEvaluation(movesPool, minMoveIndex) == 20 && getMinPoolEvaluation(movesPool, i) == 20 &&
				movesPool[minMoveIndex + 1] > movesPool[i + 1]) {
		    	minMoveIndex = i;
		    }
		}
		return minMoveIndex;
    }

    /**
     * While there is room, anything is accepted; once the pool is full, a beat must strictly
     * exceed the minimum, so a tie keeps the older entry.
     */
    public boolean isPuttingToBeatsPoolAvailable(int evaluation) {
		return emptyBeats > 0 || evaluation > getMinBeatsPoolEvaluation();
    }

    /**
     * A full pool accepts a move that evaluates higher, or one that ties at 20 but has more
     * undefined invocations than the current minimum.
     */
    public boolean isPuttingToMovesPoolAvailable(int evaluation, int undefinedEvaluationMmxInvocations) {
		return emptyMoves > 0 || evaluation > getMinMovesPoolEvaluation() ||
        	   getMinMovesPoolEvaluation() == 20 && evaluation == 20 &&
			   movesPool[minEvaluationMovesPoolIndex + 1] < undefinedEvaluationMmxInvocations;
    }

    /**
     * emptyBeats == 0 means the beats pool is full.
     */
    public boolean isBestMoveShouldBeTaken() {
	return isMaxProbability() || emptyBeats == 0;
    }
    
    public boolean isMaxProbability() {
	return getBestMoveChoiceProbability() == MAX_PROBABILITY;
    }

    /**
     * Newbie always takes the evaluation-based choice. Other levels pick uniformly over every
     * filled entry, counting beats first; for example, 1 beat and 2 moves give an index from 0 to
     * 2, where 0 selects the beat and 2 selects move entry 1.
     */
    public int[] getMoveByProbability(ChCheckersBeats checkersBeats) {
		System.out.println("moves = " + getFilledMovesPoolSize() + ", beats = " + getFilledBeatsPoolSize());
	
		System.out.println(toString());
	
		int[] move;
		if (currentDifficultyLevel == DL_NEWBIE) {
		    move = getMoveByEvaluation(checkersBeats);
		} else {
		    Random rand = new Random();
		    int index = Math.abs(rand.nextInt()) % (getFilledBeatsPoolSize() + getFilledMovesPoolSize());
		    move = index < getFilledBeatsPoolSize() ? getBeat(checkersBeats, index) : getMove(index - getFilledBeatsPoolSize());
		}
	
		return move;
    }

    /**
     * moves equals the beat count only when no move is filled; in that case a beat is chosen, and
     * otherwise only the moves pool is consulted.
     */
    public int[] getMoveByEvaluation(ChCheckersBeats checkersBeats) {
    	int moves = getFilledBeatsPoolSize() + getFilledMovesPoolSize();
    	return moves == getFilledBeatsPoolSize() ? getBeatByEvaluation(checkersBeats, MAX_PROBABILITY) : getMoveByEvaluation(MAX_PROBABILITY);
    }
    
    
    /**
     * 
     * @param checkersBeats
     * @param evaluationOrder evaluation order according to probability
     */
    private int[] getBeatByEvaluation(ChCheckersBeats checkersBeats, int evaluationOrder) {
    	// Each pair in the result is (evaluation, array offset of the entry in beatsPool), ordered
    	// by descending evaluation.
    	int[] result = sortArray(beatsPool, getFilledBeatsPoolSize(), BEAT_DATA_COUNT);
    	
		System.out.println("sorted beatsPool");
    	for (int i = 0; i < result.length; i += 2)
    		System.out.println("[" + result[i] + ", " + result[i+1] + "]");
    	
    	evaluationOrder = getProperEvaluationOrder(result, evaluationOrder);
		System.out.println("new evaluation order is " + evaluationOrder);
		
		// Order k is 1-based: result[2k - 1] is the offset of the k-th best entry, and beatsPool
		// at offset + 1 gives the beat's index in checkersBeats. Orders not below the pair count
		// read the last pair instead.
		return evaluationOrder < (result.length / 2) ? checkersBeats.getNecessaryCheckerBeat(beatsPool[result[evaluationOrder * 2 - 1] + 1]) :
												   checkersBeats.getNecessaryCheckerBeat(beatsPool[result[result.length - 1] + 1]);
    }
    

    /**
     * 
     * @param evaluationOrder evaluation order according to probability
     */
    private int[] getMoveByEvaluation(int evaluationOrder) {
    	// The second int of each pair is an offset into movesPool, so dividing it by
    	// MOVE_DATA_COUNT gives the entry number that getMove expects; for example, offset 12 is
    	// entry 2.
    	int[] result = sortArray(movesPool, getFilledMovesPoolSize(), MOVE_DATA_COUNT);
    	
		System.out.println("sorted movesPool");
    	for (int i = 0; i < result.length; i += 2)
    		System.out.println("[" + result[i] + ", " + result[i+1] + "]");
    	
    	evaluationOrder = getProperEvaluationOrder(result, evaluationOrder);
		System.out.println("new evaluation order is " + evaluationOrder);
		
		return evaluationOrder <= (result.length / 2) ? getMove(result[evaluationOrder * 2 - 1] / MOVE_DATA_COUNT) :
	    									     	getMove(result[result.length - 1] / MOVE_DATA_COUNT);
    }
    


    /**
     * Sorts array using insert sort.
     * Among items with the same value, newer items are placed before older ones.
     *  
     * @param pool
     * @param filledPoolLength
     * @return soted table of indexes and values: [[evaluation0, index0], [evaluation1, index1], [evaluation2, index2], ...]
     * where sorted according descending values
     */
	private static int[] sortArray(int pool[], int filledPoolLength, int dataCount) {
    	// Example: beat evaluations 5, 7, 5 at offsets 0, 2, 4 sort to [7, 2, 5, 4, 5, 0].
    	int[] result = new int[filledPoolLength *  2];
    	int[] resultHelp = new int[filledPoolLength *  2];
    	int inserted = 0;
	
		// Only the first filledPoolLength entries are read, in the order they were put.
		for (int i = 0; i < filledPoolLength * dataCount; i += dataCount) {
		    if (inserted > 0) {
				if (result[inserted * 2 - 2] <= pool[i]) {	// not smaller than the last item, so insert it inside
	    	
				    for (int j = 0; j < inserted * 2; j += 2) {
						// The new item goes before the first stored value it equals or exceeds,
						// which is how equal values end up newest first.
						if (pool[i] >= result[j]) {
		
						    for (int k = 0; k < j; k += 2) {  // copies bigger items (from index 0 to j-1)
								resultHelp[k] = result[k];
								resultHelp[k+1] = result[k+1];
						    }
		
						    resultHelp[j] = pool[i];			// inserts item
						    resultHelp[j+1] = i;				//
	
						    for (int k = j; k < inserted * 2; k += 2) {  	// copies remaining items shifted by one
								resultHelp[k + 2] = result[k];
								resultHelp[k + 3] = result[k + 1];
						    }
		
						    inserted++;    
						    // Only the filled prefix is copied back, so the unused tail of result
						    // stays zero.
						    System.arraycopy(resultHelp, 0, result, 0, inserted * 2);
		
						    break;
						}
				    }
	
				} else {  	// smaller than all inserted items, so append it at the end
				    result[inserted * 2] = pool[i];
				    result[inserted * 2 + 1] = i;
				    inserted++;    			
				}
		    } else {
			result[0] = pool[i];
	    	result[1] = i;
			inserted++;
		    }
		}
		return result;
    }
    
    
    private int getProperEvaluationOrder(int[] sortedResult, int evaluationOrder) {
		// Example: four positive evaluations with order 3 give rand % (4 - 2) + 3, which is 3 or
		// 4.
		int plusCount = countPlus(sortedResult);
		int minusCount = countMinus(sortedResult);
		Random rand = new Random();
		
		// If all evaluations are positive, the order is picked at random between evaluationOrder
		// and plusCount. Example: plusCount 3 with order 3 gives 3. Otherwise it is clamped to
		// plusCount, or chosen at random among the first minusCount entries; with no negative
		// entry, as when all are 0, the first is taken.
		return plusCount == (sortedResult.length / 2) && plusCount >= evaluationOrder ? 
									Math.abs(rand.nextInt()) % (plusCount - (evaluationOrder -1)) + evaluationOrder :
									plusCount == evaluationOrder ? evaluationOrder :
									plusCount > 0 && plusCount < evaluationOrder ? plusCount : Math.abs(rand.nextInt()) % Math.max(1, minusCount) + 1;
    }
    
    /**
     * Only even slots are read, because those hold the evaluations; zero counts as neither plus
     * nor minus.
     */
    private int countPlus(int[] sortedResult) {
    	int resultCount = 0;
		for (int i = 0; i < sortedResult.length; i += 2) {
		    if (sortedResult[i] > 0)
		    	resultCount++;
		}
		return resultCount;
    }
    
    private int countMinus(int[] sortedResult) {
    	int resultCount = 0;
		for (int i = 0; i < sortedResult.length; i += 2) {
		    if (sortedResult[i] < 0)
		    	resultCount++;
		}
		return resultCount;
    }
    

    /**
     * Offset 0 is the first entry put, not a sorted best; it is the only entry when the
     * probability is at MAX_PROBABILITY, since the pool then has one slot.
     */
    public int getMoveMmxForMaxProbability() {
		return movesPool[0];
    }

    public int getBeatMmxForMaxProbability() {
		return beatsPool[0];
    }

    /**
     * Takes an entry number rather than an array offset, and returns the four coordinates stored
     * after the evaluation and the invocation count.
     */
    private int[] getMove(int index) {
    	int i = index * MOVE_DATA_COUNT; 
		int[] move = {movesPool[i + 2], movesPool[i + 3], movesPool[i + 4], movesPool[i + 5]};
	    return move; // {fromRowG, fromColG, toRowG, toColG}
	}

    /**
     * Like getMove, takes an entry number; the second int of the entry is the beat's index in
     * checkersBeats.
     */
    private int[] getBeat(ChCheckersBeats checkersBeats, int index) {
		return checkersBeats.getNecessaryCheckerBeat(beatsPool[index * BEAT_DATA_COUNT + 1]);
    }

    public int getCurrentMatchNumber() {
		return currentMatchNumber;
    }

    public void setCurrentMatchNumber(int currentMatchNumber) {
		this.currentMatchNumber = currentMatchNumber;
    }

    public int getCurrentDifficultyLevel() {
		return currentDifficultyLevel;
    }

    public int getCurrentOpponentDifficultyLevel() {
		// From match 13 on, the reported level is one below the current level, so grand master
		// reads as 6.
		return currentMatchNumber < DL_MAX_LEVEL + 1 ? currentDifficultyLevel : currentDifficultyLevel - 1;
    }

    public void initCurrentMatchNumber(int matchNumber) {
		setCurrentMatchNumber(matchNumber);
		setCurrentDifficultyLevelByMatchNumber();
	
		// Persists the number to the same slot 8 that the constructor reads.
		gData.save(currentMatchNumber, 8);
    }

    public void incCurrentMatchNumber() {
		// Caps the match number at 13 (DL_MAX_LEVEL + 1), so the level stays at grand master;
		// nextLevel is still set when capped.
		if (currentMatchNumber < DL_MAX_LEVEL + 1) {
		    currentMatchNumber += 1;
		    setCurrentDifficultyLevel(getCurrentDifficultyLevelByMatchNumber(getCurrentMatchNumber()));
		    gData.save(currentMatchNumber, 8);
		}
		nextLevel=true;
    }

    public void decCurrentMatchNumber() {
		// Never goes below match 1; nextLevel is still cleared at that floor.
		if (currentMatchNumber > 1) {
		    currentMatchNumber -= 1;
		    setCurrentDifficultyLevel(getCurrentDifficultyLevelByMatchNumber(getCurrentMatchNumber()));
		    gData.save(currentMatchNumber, 8);
		}
		nextLevel=false;
    }

    public int getPoints(){
    	int lPoints=currentMatchNumber;
		// Neither timer nor board is set by the constructor, so setTimer and setBoard must be
		// called before this runs.
		int tPoints=timer.getSeconds();
		int bPoints=ChChecker.CHECKER_INIT_COUNT;
		int pPoints=0; 
		int dPoints=0;
		for (int i = 0; i < ChBoard.BOARD_L_HEIGHT; i++)
			for (int j = 0; j < ChBoard.BOARD_L_WIDTH; j++) {
				// Scans 8x4 playable squares. Each white checker or king takes a point from the base
				// of 12; a black checker and a black king each add 1 to their own counts.
				if(board.getCheckerNumberForL(i,j)==ChChecker.CHECKER_WHITE_NORMAL
						|| board.getCheckerNumberForL(i,j)==ChChecker.CHECKER_WHITE_KING)
					bPoints--;
		    	else if(board.getCheckerNumberForL(i,j)==ChChecker.CHECKER_BLACK_NORMAL)
		    		pPoints++;
		    	else if(board.getCheckerNumberForL(i,j)==ChChecker.CHECKER_BLACK_KING)
		    		dPoints++;
		    }
		// Example: match 5, 100 seconds, bPoints 9, pPoints 4 and dPoints 1 give 2 * (2000 + 1500)
		// + 4500 + 2000 + 1000 = 14500, or 29000 when nextLevel is set.
		int score= (lPoints/4+1)*(200000/tPoints+1500)+bPoints*500+pPoints*500+dPoints*1000;
		if (nextLevel)
			score*=2;
		else score/=2;
		return score;
    }
    
   	public void setBoard(ChBoard board) {
   		this.board=board;
   	}
   	
    public void setTimer(ChTimer timer) {
    	this.timer=timer;
    }
    
    public ChTimer getTimer() {
    	return timer;
    }
    
    
   	/**
   	 * getPoints runs again here, so the board and timer must already be set.
   	 */
   	public Hashtable prepareScoreSms(){
	    	Hashtable ht = new Hashtable();
	    	int score=getPoints();
	    	int rank=getCurrentMatchNumber();
	    	ht.put("HS",String.valueOf(score));
	    	ht.put("RK",String.valueOf(rank));
	    	
	    	return ht;
	    		
	    }


    /**
     * Prints every slot of both pools, including unused ones, which stay zero after the pools are
     * initialised.
     */
    public String toString() {
	
		StringBuffer buffer = new StringBuffer();
	
		buffer.append("movesPool:\n");
		for (int i = 0; i < movesPool.length; i += MOVE_DATA_COUNT) {
		    buffer.append("[eval=" + movesPool[i] + ", undef=" + movesPool[i + 1] +
	    				  ", fromRowG=" + movesPool[i + 2] + ", fromColG=" + movesPool[i + 3] +
	    				  ", toRowG=" + movesPool[i + 4] + ", toColG=" + movesPool[i + 5] + "]\n");
		}
	
		buffer.append("beatsPool:\n");	
		for (int i = 0; i < beatsPool.length; i += BEAT_DATA_COUNT) {
	    	buffer.append("[eval=" + beatsPool[i] + ", index=" + beatsPool[i + 1] + "]\n");
		}

		return buffer.toString();
    }
}
