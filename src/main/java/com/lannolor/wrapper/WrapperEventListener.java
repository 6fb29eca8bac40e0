/*
 * Declares eight callbacks: continue and quit requests, SMS notification, image download, games
 * played, authorization rewards and opening URLs.
 */
package com.lannolor.wrapper;

public interface WrapperEventListener { 
    
  public void requestContinue();
  
  public void requestQuit();

  public void smsNotify(int mode);

  public boolean downloadImages();


  public int gamesPlayed();

  public boolean acceptRewardForAuthorization();
  
  public void rewardForAuthorization();
  
  public boolean goToURL(String url);
  
  
  
}
