/*
 * Encodes checker colors and pieces as small ints and converts between them by arithmetic, not
 * tables. Colors are 0 white and 1 black. Pieces run 2 to 5, so type % 2 gives the color, adding 2
 * turns a normal piece into a king, and subtracting 2 gives a zero-based frame index. The values
 * -1 and -2 mark an undefined checker and an undefined field.
 */
package com.lannolor.mof.checkers2.logic.checker;

import com.lannolor.mof.checkers2.logic.player.ChPlayer;

public class ChChecker {

    // this file defines values of checker's representation
    public static final int CHECKER_UNDEFINED = -1;
    public static final int CHECKER_WHITE = 0;
    public static final int CHECKER_BLACK = 1;
    public static final int CHECKER_UNDEFINED_FIELD = -2;

    public static final int CHECKER_INIT_COUNT = 12;
    public static final int CHECKER_KIND_COUNT = 4;

    public static final int CHECKER_WHITE_NORMAL = 2;
    public static final int CHECKER_WHITE_KING = 4;
    public static final int CHECKER_BLACK_NORMAL = 3;
    public static final int CHECKER_BLACK_KING = 5;

    /**
     * Only piece codes 2..5 pass; the colors 0 and 1 and the negative markers do not.
     */
    private static boolean isChecker(int checkerType) {
        return checkerType > 1;
    }

    public static boolean isCheckerUndefined(int checkerType) {
        return checkerType == CHECKER_UNDEFINED;
    }

    public static boolean isCheckerWithColor(int checkerType, int color) {
        return isChecker(checkerType) && (getCheckerColorForChecker(checkerType) == color);
    }

    /**
     * Kings are the only piece codes above black normal (3), so 4 and 5 pass and 2 and 3 fail.
     */
    public static boolean isKingChecker(int checkerType) {
        return checkerType > CHECKER_BLACK_NORMAL;
    }

    public static boolean isNotKingChecker(int checkerType) {
        return !isKingChecker(checkerType);
    }

    public static boolean isNormalChecker(int checkerType) {
        return checkerType == CHECKER_BLACK_NORMAL || checkerType == CHECKER_WHITE_NORMAL;
    }

    public static int getCheckerFrame(int checkerType) {
        // frame(CHECKER_WHITE_NORMAL) = 0; frame(CHECKER_BLACK_NORMAL) = 1; frame(CHECKER_WHITE_KING) = 2; frame(CHECKER_BLACK_KING) = 3
        return checkerType - 2;
    }

    /**
     * PLAYER_1 plays black; every other number, PLAYER_2 included, plays white.
     */
    public static int getCheckerColorForPlayer(int playerNumber) {
        return ((playerNumber == ChPlayer.PLAYER_1) ? CHECKER_BLACK : CHECKER_WHITE);
    }

    // "checkerType" is normal checker
    public static int getKingForChecker(int checkerType) {
        return checkerType + 2;
    }

    /**
     * Even piece codes give white (0) and odd ones give black (1). The result is only meaningful
     * for piece codes 2..5.
     */
    private static int getCheckerColorForChecker(int checkerType) {
        return (checkerType % 2);
    }

    /**
     * PLAYER_1 gets 2 + 1 = 3, black normal; any other player number gets 2 + 0 = 2, white normal.
     */
    public static int getPlayerNormalChecker(int playerNumber) {
        return 2 + getCheckerColorForPlayer(playerNumber);
    }

    public static int getPlayer1NormalChecker() {
        return getPlayerNormalChecker(ChPlayer.PLAYER_1);
    }

    public static int getPlayer2NormalChecker() {
        return getPlayerNormalChecker(ChPlayer.PLAYER_2);
    }

    /**
     * The same color offset is applied to the king base, so PLAYER_1 gets 5 and every other player
     * gets 4.
     */
    private static int getPlayerKingChecker(int playerNumber) {
        return 4 + getCheckerColorForPlayer(playerNumber);
    }

    public static int getPlayer1KingChecker() {
        return getPlayerKingChecker(ChPlayer.PLAYER_1);
    }

    public static int getPlayer2KingChecker() {
        return getPlayerKingChecker(ChPlayer.PLAYER_2);
    }

    public static int getPlayerUndefinedChecker() {
        return CHECKER_UNDEFINED;
    }

    public static int getPlayerUndefinedCheckerField() {
        return CHECKER_UNDEFINED_FIELD;
    }

    public static boolean isUndefinedCheckerField(int checkerType) {
        return checkerType == getPlayerUndefinedCheckerField();
    }
}
