/*
 * Shows the shared splash sprite centred on screen, with a blinking line of text near the lower
 * right corner. The constructor positions the sprite once, and draw repaints the sprite and the
 * text each frame.
 */
package com.lannolor.mof.checkers2.screen.splash;

import com.lannolor.agave.MainLogic;
import com.lannolor.agave.ui.Sprite;
import com.lannolor.mof.checkers2.screen.ChDrawn;
import com.lannolor.mof.checkers2.screen.ChSpriteManager;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ChSplashScreen implements ChDrawn {

  private MainLogic gameLogic;
  private Font textFont;
  private String text;
  private int textColor = -1;
  
  public ChSplashScreen(MainLogic gameLogic, Font textFont, String text) {
    
    this.gameLogic = gameLogic;
    this.textFont = textFont;
    this.text = text;
    
    Sprite splashScreen = ChSpriteManager.getInstance().getSplashScreen();
    // Centring offset example: a 240-wide screen and a 200-wide sprite give x = 20.
    splashScreen.setPosition((ChSpriteManager.getProperWidth() - splashScreen.getWidth()) / 2, 
        (ChSpriteManager.getProperHeight() - splashScreen.getHeight()) / 2);
    
  }

  public void draw(Graphics g) {
    
    ChSpriteManager.getInstance().getSplashScreen().paint(g);
    
    // Blink the text
    if (MainLogic.counter % 24 > 8) {
      
      g.setColor(textColor);
      gameLogic.drawString(g, text, 
          ChSpriteManager.getProperWidth() - 2,
          ChSpriteManager.getProperHeight() - textFont.getHeight() * 2 - 2, 
          Graphics.TOP | Graphics.RIGHT, textFont);
      
    }
    
  }

}
