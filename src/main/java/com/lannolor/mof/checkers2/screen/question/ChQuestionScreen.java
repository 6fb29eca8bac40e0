/*
 * Draws a title and a question as text: the title is centred on a fixed row, and the question is
 * centred horizontally with its top at half the screen height. Positions are computed once in the
 * constructor from ChSpriteManager's dimensions, and the setters replace the text between draws.
 */
package com.lannolor.mof.checkers2.screen.question;

import com.lannolor.agave.MainLogic;
import com.lannolor.mof.checkers2.screen.ChDrawn;
import com.lannolor.mof.checkers2.screen.ChSpriteManager;
import com.lannolor.mof.checkers2.screen.menu.ChMS;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ChQuestionScreen implements ChDrawn {

  private String title;
  private String question;
  private int questionColor = -1;
  
  private Font sfont;
  private int titleX;
  private int titleY;
  
  private int questionY;
  
  public ChQuestionScreen(int titleY, Font sFont) {
    sfont = sFont;
    titleX = ChSpriteManager.getProperWidth() / 2;
    this.titleY = titleY;
    questionY = ChSpriteManager.getProperHeight() / 2;
  }

  public void draw(Graphics g) {
    
    g.setFont(sfont);
    
    // These languages are drawn with the system font instead of the font wrapper
    if (MainLogic.currLang != 8 && MainLogic.currLang != 14 &&
        MainLogic.currLang != 11) {
	    ChMS.getFontWrapper().drawString(g, title, titleX, titleY, Graphics.HCENTER | Graphics.VCENTER);
    } else {
      g.setColor(-1);
      // Graphics.drawString rejects VCENTER for text, so this path anchors at TOP and moves the
      // text up by half the font height. With height 20 and titleY 40 the text spans 30 to 50,
      // centred on 40.
      g.drawString(title, titleX, titleY - sfont.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
    }
    
    // Draw the question
    g.setColor(questionColor);
    g.drawString(question, titleX, questionY, Graphics.HCENTER | Graphics.TOP);
    
  }
  
  public void setQuestion(String question) {
    this.question = question;
  }
  
  public void setTitle(String title) {
    this.title = title;
  }
  
  public void setTitleWithQuestion(String title, String question) {
    setTitle(title);
    setQuestion(question);
  }
  
  
}
