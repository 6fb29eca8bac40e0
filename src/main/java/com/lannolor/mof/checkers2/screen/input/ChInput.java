/*
 * Keeps the player's nickname and a profile-created flag in step with storage: the nick lives in
 * gData slot 7 and the flag in slot 15 as 1 or 0, and the constructor reads both. clickOkButton
 * either rejects an empty nick or stores it, marks the profile created and moves the game to its
 * menu state. Each nick save also resets the difficulty level to match number 1 and writes 1 to
 * slot 8. setSkins must be called before a non-empty nick is confirmed.
 */
package com.lannolor.mof.checkers2.screen.input;

import com.lannolor.agave.IData;
import com.lannolor.agave.MainLogic;
import com.lannolor.checkers2.Main;
import com.lannolor.mof.checkers2.GameLogic;
import com.lannolor.mof.checkers2.algorithm.ChDifficultyLevel;
import com.lannolor.mof.checkers2.screen.game.ChSkins;
import com.lannolor.wrapper.WrapperController;

public class ChInput {
	
    private IData gData;
    private WrapperController wc;

    private GameLogic gameLogic;
    private ChSkins skins;
    private ChDifficultyLevel difficultyLevel;

    private String nick;

    private boolean profileCreated;

    public ChInput( GameLogic gameLogic,
                    IData gData,
                    WrapperController wc,
                    ChDifficultyLevel difficultyLevel) {
        // wc is assigned before init because init may call saveNick, which passes the nick to wc.
        this.wc = wc;
        init( gameLogic,
              gData,
              difficultyLevel);
    }

    private void init( GameLogic gameLogic,
                       IData gData,
                       ChDifficultyLevel difficultyLevel) {
        this.gameLogic = gameLogic;
        this.gData = gData;
        this.difficultyLevel = difficultyLevel;

        try {
            this.nick = gData.loadAsString( 7);
            this.profileCreated = gData.loadAsInt( 15) == 1;

            // A stored non-empty nick whose flag is still 0 is repaired by setting and saving the
            // flag, so the two slots agree.
            if ( !( this.nick == null || this.nick.equals( ""))
                 && !this.profileCreated) {
                this.profileCreated = true;
                saveProfileCreated();
            }
        }
        // stored data does not contain the expected entries
        catch ( IndexOutOfBoundsException e) {
            // An empty or never-loaded nick is rewritten as empty with flag 0; if only the flag
            // was missing, the loaded nick counts as a created profile; the flag is saved either
            // way.
            if ( this.nick == null || this.nick.equals( "")) {
                this.nick = "";
                this.profileCreated = false;
                saveNick();
            } else {
                this.profileCreated = true;
            }
            saveProfileCreated();
        }

        initComponents();
    }

    private void initComponents() {

    }

    /**
     * Returns true when the field was empty, after reloading the entry menu with
     * MainLogic.strings[89]; nothing is stored in that case.
     */
    public boolean clickOkButton() {
        String newNick;
        boolean showErrorWarning;

        newNick = ((Main.nickField.getText()).toString());

        // check if new profile was properly filled
        if ( newNick == null || newNick.equals( "")) {
            gameLogic.loadNewProfileMenu( MainLogic.strings[ 89]);

            showErrorWarning = true;
        } else {
            setVisible( false);
            okButtonClickedWithProperlyValue( newNick);

            showErrorWarning = false;
        }

        return showErrorWarning;
    }

    public void setVisible( boolean visible) {
        if ( visible ) {
            gameLogic.enableReportMenu();

            if ( nick == null
                 || nick.equals( "")) {
                gameLogic.loadNewProfileMenu( "");
            } else {
                gameLogic.loadNewProfileMenu( MainLogic.strings[ 88]);
            }

            Main.changeView( Main.SHOW_NICK_INPUT);
        } else {
            Main.changeView( Main.HIDE_NICK_INPUT);
        }
    }

    private void okButtonClickedWithProperlyValue( String newNick) {
        // The argument is read before profileCreated is set, so it is true only the first time a
        // profile is confirmed.
        gameLogic.addMenuEntryToPlayGameMenu( !profileCreated);
        profileCreated = true;

        nick = newNick;

        saveProfileCreated();
        saveNick();

        if ( skins.offerSkinToBuy()) {
            gameLogic.changeState( GameLogic.STATE_MENU,
                    skins.randomizeLockedSkinMenu(),
                    1,
                    true);
        } else {
            gameLogic.changeState( GameLogic.STATE_MENU,
                    GameLogic.SUB_PLAY,
                    1,
                    false);
        }
    }

    private void saveProfileCreated() {
        gData.save( ( profileCreated ) ? 1 : 0,
                    15);
    }

    public boolean isProfileCreated() {
        return profileCreated;
    }

    private void saveNick( String nick) {
        gData.save( nick,
                    7);
        wc.setNick( nick);

        saveDefaultDifficultyLevel();
    }

    private void saveDefaultDifficultyLevel() {
        difficultyLevel.setCurrentMatchNumber( 1);
        difficultyLevel.setCurrentDifficultyLevelByMatchNumber();
        gData.save( 1, 8);
    }


    public void saveNick() {
        saveNick( nick);
    }

    /**
     * Acts only when a profile exists: it clears the flag, removes the play-menu entry and resets
     * the difficulty level, but leaves the stored nick in place.
     */
    public void saveDefaultProfileAndMatchNumber() {
        if( profileCreated ) {
            profileCreated = false;
            gameLogic.removeMenuEntryToPlayGameMenu();

            saveProfileCreated();
            saveDefaultDifficultyLevel();

        }
    }

    public void setSkins( ChSkins skins) {
        this.skins = skins;
    }

	  public String getNick() {
		return nick;
	  }
	  
	  /**
	   * Changes the nick in memory only; saveNick must be called to persist it.
	   */
	  public void setNick(String nick) {
	    this.nick = nick;	
	  }
	  
	
}
