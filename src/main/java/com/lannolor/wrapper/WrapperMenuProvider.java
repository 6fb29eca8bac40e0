/*
 * Declares the screens a UI layer must build: list, text, main and recommend menus, tabs, popups,
 * leaderboards, user forms and a progress bar, whose percentage updateProgressBar sets. Most
 * builders take an array of WCommand objects, each pairing a name with an int id. The interface
 * also holds int constants for input types and list types.
 */
package com.lannolor.wrapper;

public interface WrapperMenuProvider {

  /**
  * Text input.
  */
  public static final int TYPE_INPUT_TEXT = 200;
  
  /**
  * Password input.
  */
  public static final int TYPE_INPUT_PASSWORD = 201;
  
  /**
   * Choice options.
   */
  public static final int TYPE_CHECKBOX_REMEMBER = 203;
  
  public void createListMenu(String title, int[] iconID, String[] content, boolean multiSelection, WCommand[] commands);
  
  public void createProgressBar(String title, WCommand[] commands);
  
  public void createLeaderboard(String title, int scorePosition, String[] Names, String[] Scores, String[] Countries, WCommand[] commands);
  
  public void createTextMenu(String content, ButtonControl button, WCommand[] commands);
  
  public void createTabs(TabControl[] tabs);
  
  public void createMainMenu(String[] buttonsTitle, ButtonControl[] buttons, WCommand[] commands);
  
  public void showPopup(String content, String buttonTitle, WCommand[] commands); 
  
  public void createRecommendMenu(String content, String recommendMsg, String serviceName, WCommand[] commands, String recommendMsgPrefix); 
  
  public void createUserForm(String title, String[] labels, String[] values, int[] types, WCommand[] commands, String[] hints);
  
  public void updateProgressBar(int percent);

  
  /**
   * Implicit list menu type
   */
  public static final int LIST_TYPE_IMPLICIT = 300;
  

}
