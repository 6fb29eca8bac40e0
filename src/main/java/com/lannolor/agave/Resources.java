package com.lannolor.agave;

/**
 * Holder for per-project data; the zero and empty defaults mean no sprite collision data is set.
 */
public class Resources
{
    // Name of project configuration
    public static final String CONF_NAME = "NAZWA KONFIGURACJI";

    // Maximum size of game object
    public static final int MAX_GAME_OBJECT_WIDTH = 0;
    public static final int MAX_GAME_OBJECT_HEIGHT = 0;

    // Data of sprites colisions
    public static int[] imgStateLength = { 0, 0, 0, 0, 0 };
    public static String[] imgNames = new String[0];
    public static int[][] imgData = new int[0][];

    public static int[] objectIdMap = new int[0];

    /* Wrap constructor */
    private Resources()
    {
    }
}
