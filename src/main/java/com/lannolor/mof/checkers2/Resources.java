package com.lannolor.mof.checkers2;

/**
 * Holds the image table as parallel arrays indexed by the int constants below. For each index,
 * imgNames gives the image name and imgData gives its width and height. Each name ends in the same
 * width x height as its imgData entry. The names fall into three runs by prefix: s_ at index 0, m_
 * at 1 to 46 and g_ at 47 to 85. The class only holds static data and cannot be instantiated.
 */
public class Resources {

	/**
	 * Each constant is a position in imgNames and imgData. For example, PLAYBUTTON = 9 selects
	 * "m_playbutton_184x59" and {184, 59}. Adding or moving an image means changing the constant
	 * and both arrays at the same position, or the lookups fall out of step.
	 */
	public static final int LOGO = 0;
	public static final int TLO = 1;
	public static final int WINDOW = 2;
	public static final int WINDOWUP = 3;
	public static final int PLAYBACKGROUND = 4;
	public static final int PLAYBACKGROUNDPRESSED = 5;
	public static final int TOPBAR = 6;
	public static final int FONT = 7;
	public static final int HEADER = 8;
	public static final int PLAYBUTTON = 9;
	public static final int PLAYBUTTONPRESSED = 10;
	public static final int SELECTSKINBAR = 11;
	public static final int SELECTBAR = 12;
	public static final int FONTFR = 13;
	public static final int TXTBAR = 14;
	public static final int TPLOGO = 15;
	public static final int SKIN4 = 16;
	public static final int SKIN3 = 17;
	public static final int SKIN2 = 18;
	public static final int SKIN1 = 19;
	public static final int FONTIT = 20;
	public static final int ICONS = 21;
	public static final int SOCIAL = 22;
	public static final int NEWS = 23;
	public static final int MOREGAMES = 24;
	public static final int LEADERBOARD = 25;
	public static final int CONTROL = 26;
	public static final int BUTTONMORE = 27;
	public static final int BUTTONMOREGRAY = 28;
	public static final int FONTES = 29;
	public static final int NAVICONHOME = 30;
	public static final int NAVICONRIGHT = 31;
	public static final int NAVICONLEFT = 32;
	public static final int FONTDE = 33;
	public static final int BILLINGICON = 34;
	public static final int ICTABARTISTSWHITE = 35;
	public static final int ICTABARTISTSGREY = 36;
	public static final int TWICON = 37;
	public static final int RECOMMEND = 38;
	public static final int PROFILEICON = 39;
	public static final int HELPICON = 40;
	public static final int FBICON = 41;
	public static final int HOME = 42;
	public static final int PADLOCK = 43;
	public static final int ARROWRIGHT = 44;
	public static final int ARROWLEFT = 45;
	public static final int FACEBOOKICON = 46;
	public static final int SPLASH = 47;
	public static final int CHECKBOARD3 = 48;
	public static final int CHECKBOARD2 = 49;
	public static final int CHECKBOARD1 = 50;
	public static final int CHECKBOARD0 = 51;
	public static final int WKINGANIM3 = 52;
	public static final int WKINGANIM2 = 53;
	public static final int WKINGANIM1 = 54;
	public static final int WKINGANIM0 = 55;
	public static final int WANIM3 = 56;
	public static final int WANIM1 = 57;
	public static final int WANIM02 = 58;
	public static final int BKINGANIM3 = 59;
	public static final int BKINGANIM2 = 60;
	public static final int BKINGANIM1 = 61;
	public static final int BKINGANIM0 = 62;
	public static final int BANIM3 = 63;
	public static final int BANIM2 = 64;
	public static final int BANIM1 = 65;
	public static final int BANIM0 = 66;
	public static final int GRAPHICFONT = 67;
	public static final int GRAPHICFONTFR = 68;
	public static final int GRAPHICFONTIT = 69;
	public static final int TXTWINDOW = 70;
	public static final int GRAPHICFONTES = 71;
	public static final int PAWNS3 = 72;
	public static final int PAWNS2 = 73;
	public static final int PAWNS1 = 74;
	public static final int PAWNS0 = 75;
	public static final int GRAPHICFONTDE = 76;
	public static final int MENU = 77;
	public static final int ICOTIME = 78;
	public static final int BARUP = 79;
	public static final int BARDOWN = 80;
	public static final int STRZ = 81;
	public static final int SELECTOR = 82;
	public static final int SCROLLBARUP = 83;
	public static final int SCROLLBARDOWN = 84;
	public static final int SCROLLBARMIDDLE = 85;
	/**
	 * Equals the widest g_ image, the 314-pixel checkboards, as listed in imgData.
	 */
	public static final int MAX_GAME_OBJECT_WIDTH = 314;
	/**
	 * Equals the tallest g_ image, the 381-pixel splash at index 47.
	 */
	public static final int MAX_GAME_OBJECT_HEIGHT = 381;
	public static final String CONF_NAME = "NAZWA KONFIGURACJI";
	/**
	 * The entries 1, 46 and 39 equal the sizes of the s_, m_ and g_ runs in imgNames, in that
	 * order, and they add up to 86, the length of imgNames and imgData. Changing a run's size
	 * means updating the matching entry here.
	 */
	public static int[] imgStateLength = { 0, 1, 46, 39, 0 };
	/**
	 * Order must match the index constants and imgData one for one; the width x height suffix in
	 * each name repeats that entry's imgData pair.
	 */
	public static String[] imgNames = { "s_logo_311x257", "m_tlo_320x480", "m_window_269x275", "m_windowup_269x83", "m_playbackground_320x67", "m_playbackgroundpressed_320x67", "m_topbar_360x44", "m_font_126x120", "m_header_206x65", "m_playbutton_184x59", "m_playbuttonpressed_184x59", "m_selectskinbar_243x42", "m_selectbar_252x40", "m_fontfr_120x60", "m_txtbar_226x29", "m_tplogo_95x57", "m_skin4_136x37", "m_skin3_136x37", "m_skin2_136x37", "m_skin1_136x37", "m_fontit_125x40", "m_icons_40x37", "m_social_64x47", "m_news_64x47", "m_moregames_64x47", "m_leaderboard_64x47", "m_control_64x47", "m_buttonmore_70x40", "m_buttonmoregray_70x40", "m_fontes_126x20", "m_naviconhome_48x44", "m_naviconright_49x43", "m_naviconleft_49x43", "m_fontde_80x20", "m_billingicon_35x32", "m_ictabartistswhite_32x32", "m_ictabartistsgrey_32x32", "m_twicon_28x35", "m_recommend_30x25", "m_profileicon_21x35", "m_helpicon_20x33", "m_fbicon_18x36", "m_home_23x23", "m_padlock_19x26", "m_arrowright_24x19", "m_arrowleft_24x19", "m_facebookicon_14x14", "g_splash_290x381", "g_checkboard3_314x314", "g_checkboard2_314x314", "g_checkboard1_314x314", "g_checkboard0_314x314", "g_wkinganim3_48x46", "g_wkinganim2_48x46", "g_wkinganim1_48x46", "g_wkinganim0_48x46", "g_wanim3_48x46", "g_wanim1_48x46", "g_wanim02_48x46", "g_bkinganim3_48x46", "g_bkinganim2_48x46", "g_bkinganim1_48x46", "g_bkinganim0_48x46", "g_banim3_48x46", "g_banim2_48x46", "g_banim1_48x46", "g_banim0_48x46", "g_graphicfont_126x120", "g_graphicfontfr_120x60", "g_graphicfontit_125x40", "g_txtwindow_6x155", "g_graphicfontes_126x20", "g_pawns3_20x21", "g_pawns2_20x21", "g_pawns1_20x21", "g_pawns0_20x21", "g_graphicfontde_80x20", "g_menu_25x29", "g_icotime_26x26", "g_barup_10x60", "g_bardown_10x60", "g_strz_13x11", "g_selector_3x39", "g_scrollbarup_7x2", "g_scrollbardown_7x2", "g_scrollbarmiddle_7x1" };
	/**
	 * Each pair is {width, height} for the image at the same index, e.g. index 47 (SPLASH) is
	 * {290, 381}.
	 */
	public static int[][] imgData = { { 311, 257 }, { 320, 480 }, { 269, 275 }, { 269, 83 }, { 320, 67 }, { 320, 67 }, { 360, 44 }, { 126, 120 }, { 206, 65 }, { 184, 59 }, { 184, 59 }, { 243, 42 }, { 252, 40 }, { 120, 60 }, { 226, 29 }, { 95, 57 }, { 136, 37 }, { 136, 37 }, { 136, 37 }, { 136, 37 }, { 125, 40 }, { 40, 37 }, { 64, 47 }, { 64, 47 }, { 64, 47 }, { 64, 47 }, { 64, 47 }, { 70, 40 }, { 70, 40 }, { 126, 20 }, { 48, 44 }, { 49, 43 }, { 49, 43 }, { 80, 20 }, { 35, 32 }, { 32, 32 }, { 32, 32 }, { 28, 35 }, { 30, 25 }, { 21, 35 }, { 20, 33 }, { 18, 36 }, { 23, 23 }, { 19, 26 }, { 24, 19 }, { 24, 19 }, { 14, 14 }, { 290, 381 }, { 314, 314 }, { 314, 314 }, { 314, 314 }, { 314, 314 }, { 48, 46 }, { 48, 46 }, { 48, 46 }, { 48, 46 }, { 48, 46 }, { 48, 46 }, { 48, 46 }, { 48, 46 }, { 48, 46 }, { 48, 46 }, { 48, 46 }, { 48, 46 }, { 48, 46 }, { 48, 46 }, { 48, 46 }, { 126, 120 }, { 120, 60 }, { 125, 40 }, { 6, 155 }, { 126, 20 }, { 20, 21 }, { 20, 21 }, { 20, 21 }, { 20, 21 }, { 80, 20 }, { 25, 29 }, { 26, 26 }, { 10, 60 }, { 10, 60 }, { 13, 11 }, { 3, 39 }, { 7, 2 }, { 7, 2 }, { 7, 1 } };
	/**
	 * Empty, so reading any index from it throws ArrayIndexOutOfBoundsException.
	 */
	public static int[] objectIdMap = {};

	/**
	 * The private constructor stops instances being made; all members are static.
	 */
	private Resources() {
	}
}
