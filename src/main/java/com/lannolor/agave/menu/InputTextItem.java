/*
 * A multi-tap text entry item for a phone keypad. While inactive it draws a bordered box showing
 * the accepted text, cut to the field width. While active it draws a full-width panel with a
 * case-mode hint, the letters of the current key, a remaining-characters counter, the wrapped
 * text, a blinking cursor and an Accept/Cancel menu. keyPressed and keyReleased edit the text
 * around the cursor, and think, when polled, ends multi-tap cycles after TIME_INTERVAL ms, repeats
 * held arrow and clear keys, and toggles the blink. Each edit goes through updateText, which
 * rewraps the text and calls setBlinker. init must run before drawing or key handling, because it
 * creates the buffers and wrapped lines those methods read.
 */
package com.lannolor.agave.menu;

import com.lannolor.agave.MainLogic;
import com.lannolor.agave.ui.GraphicFont;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class InputTextItem {
  public static final int keyboardWidth = 0;
  public static final int keyboardHeight = 0;
  /**
   * Mode values index _modeHint: 0 shows "Aaa", 1 "AAA" and 2 "aaa". Key 17 cycles them 0, 1, 2,
   * 0.
   */
  public static final int LOWERCASE_MODE = 2;
  public static final int FIRST_CHAR_UPPERCASE_MODE = 0;
  public static final int UPPERCASE_MODE = 1;
  /**
   * Milliseconds after the last press before a multi-tap cycle ends or a held key counts as a long
   * press.
   */
  public static final int TIME_INTERVAL = 1500;
  public static final int BLINK_TIME = 333;
  public static final String ALPHABET = new String(" 0.,?!1abc2def3ghi4jkl5mno6pqrs7tuv8wxyz9");
  /**
   * Indexed by key code minus 7, so codes 7 to 16 map to rows 0 to 9. Repeated presses walk a row,
   * which ends with the digit that a long press enters.
   */
  public static final StringBuffer[] KEY_CHARS = new StringBuffer[]
      {new StringBuffer(" 0"),
       new StringBuffer(".,?!@':()/_+-1"),
       new StringBuffer("abc2"),
       new StringBuffer("def3"),
       new StringBuffer("ghi4"),
       new StringBuffer("jkl5"),
       new StringBuffer("mno6"),
       new StringBuffer("pqrs7"),
       new StringBuffer("tuv8"),
       new StringBuffer("wxyz9")};
  public static final int MIN_MARGIN = 3;
  public static final int MIN_TEXTFIELD_WIDTH = 20;
  private String[] _modeHint = new String[]
      {"Aaa",
       "AAA",
       "aaa"};
  /**
   * Text length cap. Once it is reached, new input overwrites the character at the cursor instead
   * of inserting.
   */
  public int maxChars;
  public int fontType;
  public Font font;
  public GraphicFont gFont;
  public int fontWidth, fontHeight;
  // top left corner
  public int x, y;
  public int width, height;
  public int hMargin, vMargin, margin;
  public int textFieldWidth, textFieldHeight;
  // color settings
  public int borderColor = 0xFF000000;
  public int textFieldBorderColor = 0xFFFF0000;
  public int fontColor = 0xFF000000;
  public int inputPanelColor = 0xFF808080;
  // input panel settings
  private int _inputPanelX, _inputPanelY;
  private int _inputPanelWidth, _inputPanelHeight;
  /**
   * Number of wrapped lines that fit in the panel below its two-line header band.
   */
  private int _maxLines;
  public int bottomMargin;
  // reference point of the text field
  public int anchor;
  // base attributes
  public int mode;
  public boolean active;
  // runtime attributes
  private int _currKey;
  private int _currChar;
  private String _letterHint;
  /**
   * Index of the first wrapped line drawn. setBlinker moves it to keep the cursor line visible.
   */
  private int _firstLine;
  private boolean _blink;
  private long _blinkTime;
  private int _blinkX, _blinkY;
  private boolean _showLetterHint;
  private String _spaceLeftHint;
  private String[] _text;
  /**
   * Cursor as the index of the character it follows, in the range -1 to text.length() - 1, where
   * -1 means before the first character.
   */
  public int textIndex;
  /**
   * Prefix of text shown while inactive. It is rebuilt only when Accept is chosen.
   */
  private StringBuffer _textFieldString;
  /**
   * True from keyPressed until keyReleased. While true, think treats a timeout as a long press
   * instead of the end of a cycle.
   */
  private boolean _keyPressed;
  private long _lastTimePressed;
  private int _lastKeyPressed;
  public StringBuffer text;
  // menu
  private Container _menu;
  private boolean _menuActive;

  public InputTextItem ( int w, int h, int maxChars, int menuIndentIconID, int fontType,
      Font smallFont, GraphicFont embbededFont
       ) {

    width = w;
    height = h;
    this.maxChars = maxChars;
    this.font = smallFont;
    this.gFont = embbededFont;
    this.fontType = fontType;

    if ( fontType == 1 ) {
      fontHeight = font.getHeight();
      fontWidth = font.stringWidth( "m" );
    }
    else {
      fontHeight = embbededFont.getHeight();
      fontWidth = embbededFont.getWidth();
    }

    margin = MIN_MARGIN;

    textFieldHeight = fontHeight + 2;
    // Field width is the room for maxChars characters (at least MIN_TEXTFIELD_WIDTH) plus margins,
    // capped to the item width. For example, fontWidth 6, maxChars 20 and w 100 give min(120 + 6,
    // 94) = 94.
    textFieldWidth = Math.min( Math.max( MIN_TEXTFIELD_WIDTH, fontWidth * maxChars ) + margin * 2, width - margin * 2 );

    // Grows the item when needed so the field and its margins fit. In the example above, width
    // stays max(100, 100) = 100.
    width = Math.max( textFieldWidth + margin * 2, width );
    height = Math.max( textFieldHeight + margin * 2, height );

    bottomMargin = 3;

    _inputPanelWidth = MainLogic.width;
    // Panel height is enough lines for maxChars at the panel's inner width, plus 4 lines, capped
    // to the screen above bottomMargin. The system font estimates characters per line with half
    // the width of "m". For example, width 176, fontWidth 8 and maxChars 100 give 164 / 8 = 20 per
    // line, then 100 / 20 + 4 = 9 lines.
    switch ( fontType ) {
      case 1:
        _inputPanelHeight = Math.min( MainLogic.height - bottomMargin,
            fontHeight * ( maxChars / ( ( _inputPanelWidth - 12 ) / ( fontWidth / 2 ) ) + 4 ) );
        break;
      case 2:
        _inputPanelHeight = Math.min( MainLogic.height - bottomMargin,
            fontHeight * ( maxChars / ( ( _inputPanelWidth - 12 ) / fontWidth ) + 4 ) );
        break;
    }
    _inputPanelX = 0;
    // Centres the panel vertically in the screen area above bottomMargin.
    _inputPanelY = ( MainLogic.height - bottomMargin - _inputPanelHeight - 0 ) >> 1;

    _maxLines = ( _inputPanelHeight - fontHeight * 2 ) / fontHeight;
    _menu = new Container( MainLogic.width / 2, 40, menuIndentIconID );
    _menu.setMenu( new String[] {"Accept",
        "Cancel"}, 
        null, fontType, font, embbededFont,
        Graphics.LEFT | Graphics.BASELINE );
  }

  /**
   * Must be polled while active. Nothing happens otherwise.
   */
  public void think () {
    if ( active ) {
      // Fires once TIME_INTERVAL ms pass since the last press while a key or a cycle is pending.
      // The held-key branches reset _lastTimePressed, so they repeat every interval.
      if ( ( _lastKeyPressed >= 0 || _currKey >= 0 ) &&
          System.currentTimeMillis() - _lastTimePressed > TIME_INTERVAL ) {

        if ( _keyPressed ) {
          switch ( _lastKeyPressed ) {
            // held "Right arrow" key: jump to the next word
            case 86:
              // Searches from textIndex + 2 so that a space right after the cursor is skipped. The
              // cursor lands just before the next space, or on the last character if no space
              // follows.
              int tmpIndex = text.toString().indexOf( ' ', textIndex + 2 );
              if ( tmpIndex < 0 ) {
                textIndex = text.length() - 1;
              }
              else {
                textIndex = tmpIndex - 1;
              }
              setBlinker();
              _lastTimePressed = System.currentTimeMillis();
              break;
            // held "Left arrow" key: jump to the previous word
            case 88:
              // With "ab cd" and the cursor at 4, the space is found at 2, so the cursor moves to
              // 1, after "b". With no space before it, the cursor goes to -1.
              textIndex = Math.max( -1, text.toString().lastIndexOf( ' ', textIndex - 1 ) - 1 );
              setBlinker();
              _lastTimePressed = System.currentTimeMillis();
              break;
            // held "Clear" key: delete the whole word
            case 90:
              // With "ab cd" and the cursor at 4, the preceding space is at 2, so delete(2, 5)
              // leaves "ab" and the cursor ends at 1. The space goes with the word. With no space,
              // everything up to the cursor is removed and the cursor becomes -1.
              int tmpTextIndex = textIndex;
              textIndex = text.toString().lastIndexOf( ' ', textIndex - 1 );
              textIndex = Math.max( -1, textIndex );
              text.delete( Math.max( 0, textIndex ), Math.max( 0, tmpTextIndex + 1 ) );
              textIndex = Math.max( -1, textIndex - 1 );
              updateText();
              _lastTimePressed = System.currentTimeMillis();
              break;            
            // A held digit key is turned back into its key code, and keyReleased then commits that
            // key's digit. keyReleased clears _keyPressed, so this does not repeat.
            default:
              if( _currKey >= 0 )
                keyReleased( _currKey + 7 );
              _lastKeyPressed = -1;
              break;
          }
        }
        else {
          // Timeout with no key held ends the cycle. In first-char mode this means the first
          // character is done, so later input becomes lowercase.
          if ( mode == FIRST_CHAR_UPPERCASE_MODE ) {
            mode = LOWERCASE_MODE;
          }
          _currKey = -100;
          _lastKeyPressed = -1;
        }

        _showLetterHint = false;
      }
      // Toggles the cursor roughly every BLINK_TIME ms. drawInputPanel draws it only when _blink
      // is true.
      if ( System.currentTimeMillis() - _blinkTime > BLINK_TIME ) {
        _blink = !_blink;
        _blinkTime = System.currentTimeMillis();
      }
    }
  }

  public void draw ( Graphics g ) {
    // Inactive view: the outer box plus _textFieldString at the offsets set by setAnchor.
    if ( !active ) {
      g.setColor( borderColor );
      g.drawRect( x, y, width, height );

      g.setColor( textFieldBorderColor );
      drawString( g, _textFieldString.toString(), x + hMargin + margin, y + vMargin + ( textFieldHeight - fontHeight ) / 2,
          Graphics.LEFT | Graphics.TOP, fontType );
      g.setColor( 0xFF000000 );
    }
    else {
      drawInputPanel( g );
    }
  }

  public void keyPressed ( int key ) {
    // While the menu is open, digits and space are not edited and fall through to the switch
    // below.
    if( !_menuActive ) {
      _lastKeyPressed = key;
      _showLetterHint = true;
      _keyPressed = true;
      _lastTimePressed = System.currentTimeMillis();

      // key handling block
      int tmpKey = key - 7;
      if ( tmpKey >= 0 && tmpKey <= 9 ) {
        // Same key again: the next letter of the row overwrites the character at the cursor,
        // wrapping. For example, row "abc2" goes a, b, c, 2, a.
        if ( _currKey == tmpKey ) {
          // Pressing the same digit key again cycles through its letters, wrapping back to the
          // first. For example, key 2 ("abc2") goes a, b, c, 2, a. The character at the cursor is
          // overwritten, so no new character is added; before the first character there is none.
          _currChar = ( _currChar + 1 ) % KEY_CHARS[ _currKey ].length();
          if ( textIndex >= 0 )
            text.setCharAt( textIndex, getChar( _currKey, _currChar ) );
        }
        else {
          // A different key while a cycle is still open ends the first character, so first-char
          // mode switches to lowercase before the new letter is made.
          if ( mode == FIRST_CHAR_UPPERCASE_MODE && _currKey != -100 ) {
            mode = LOWERCASE_MODE;
          }
          _currKey = tmpKey;
          _currChar = 0;

          // A new key inserts after the cursor and advances it. At the cap it overwrites instead,
          // and does nothing when the cursor is at -1.
          if ( text.length() < maxChars ) {
            textIndex++;
            text.insert( textIndex, getChar( _currKey, _currChar ) );
          }
          else if ( textIndex >= 0 ) {
            text.setCharAt( textIndex, getChar( _currKey, _currChar ) );
          }
        }
        updateText();
        return;
      }
      // "Space" key handling
      else if ( key == 18 ) {
        if ( text.length() < maxChars ) {
          textIndex++;
          text.insert( textIndex, " " );
        }
        else if ( textIndex >= 0 ) {
          text.setCharAt( textIndex, ' ' );
        }
        _currKey = -100;
        _showLetterHint = false;
        updateText();
        return;
      }
    }
    // Reached for non-editing keys, and for every key while the menu is open.
    switch ( key ) {
      // input mode switching
      case 17:
        // The embedded font stays in the mode init set.
        if ( fontType != 2 ) {
          mode++;
          mode = mode % 3;
        }
        break;
      // "Up arrow" key handling
      case 85:
        if( _menuActive )
          _menu.prev();
        break;
      // "Right arrow" key handling
      case 86:
        // Never moves past the last character.
        textIndex = Math.min( text.length() - 1, textIndex + 1 );
        setBlinker();
        break;
      // "Down arrow" key handling
      case 87:
        if( _menuActive )
          _menu.next();
        break;
      // "Left arrow" key handling
      case 88:
        textIndex = Math.max( -1, textIndex - 1 );
        setBlinker();
        break;
      // "Select" key handling
      case 89:
      case 95:
        if ( _menuActive ) {
          switch ( _menu.getSelectedIndex() ) {
            case 0:
              _textFieldString.delete( 0, _textFieldString.length() );
              char[] ch = text.toString().toCharArray();
              for ( int i = 0; ( i < text.length() ) &&
                  ( getCharsWidth( ch, 0, i + 1, fontType ) <= textFieldWidth - margin * 2 ); i++ ) {
                _textFieldString.append( ch, i, 1 );
              }
              // fall to the next
            case 1:
              _menuActive = false;
              active = false;
              _currKey = -100;
              _showLetterHint = false;
              return;
            default:
              _currKey = -100;
              _showLetterHint = false;
              return;
          }
        }
        else {
          _menuActive = true; 
        }
        break;
      // "Clear" key handling
      case 90:
        // Deletes the character the cursor follows and moves the cursor back one place.
        if ( ( textIndex >= 0 ) && ( textIndex < text.length() ) ) {
          text.deleteCharAt( textIndex );
          textIndex--;
          updateText();
        }
        break;
    }
    // Any of these keys ends an open multi-tap cycle and hides the letter hint.
    _currKey = -100;
    _showLetterHint = false;
  }

  public void keyReleased ( int key ) {
    int tmpKey = key - 7;
    // Acts only on a digit key held longer than TIME_INTERVAL. When the same key is still cycling,
    // its last character (the digit) replaces the one at the cursor.
    if ( _keyPressed && System.currentTimeMillis() - _lastTimePressed > TIME_INTERVAL ) {
      if ( tmpKey >= 0 && tmpKey <= 9 ) {
        char lastChar = getChar( _currKey, KEY_CHARS[ _currKey ].length() - 1 );
        if ( _currKey == tmpKey && textIndex >= 0 ) {
          text.setCharAt( textIndex, lastChar );
        }
        else if ( textIndex >= 0 ) {
          if ( text.length() < maxChars ) {
            textIndex++;
          }
          text.setCharAt( textIndex, lastChar );
        }
        _currKey = -100;
        _showLetterHint = false;
        updateText();
      }
    }
    // Always clears the held state, so think stops treating the key as long-pressed.
    _keyPressed = false;
    _lastKeyPressed = -1;
  }

  /**
   * Applies the case mode to letters only, so digits and punctuation pass through. For example,
   * 'b' becomes 'B' in modes 0 and 1.
   */
  private char getChar ( char ch ) {
    switch ( mode ) {
      case UPPERCASE_MODE:
      case FIRST_CHAR_UPPERCASE_MODE:
        if ( ch >= 'a' && ch <= 'z' ) {
          ch -= ( 'a' - 'A' );
        }
        break;
      case LOWERCASE_MODE:
        if ( ch >= 'A' && ch <= 'Z' ) {
          ch += ( 'a' - 'A' );
        }
        break;
    }
    return ch;
  }

  private char getChar ( int key, int ch ) {
    return getChar( KEY_CHARS[ key ].charAt( ch ) );
  }

  /**
   * Width in pixels from the font that matches fontType, or -1 for any other type.
   */
  private int getCharsWidth ( char[] ch, int offset, int length, int fontType ) {
    switch ( fontType ) {
      case 1:
        return font.charsWidth( ch, offset, length );
      case 2:
        return gFont.getCharsWidth( ch, offset, length );
      default:
        return -1;
    }
  }

  public void setMargin ( int margin ) {
    // Ignored when the field plus the new margins would not fit the height. Smaller values are
    // raised to MIN_MARGIN.
    if ( textFieldHeight + margin * 2 <= height ) {
      this.margin = Math.max( margin, MIN_MARGIN );
      setAnchor( anchor );
    }
  }

  public void setPosition ( int x, int y ) {
    this.x = x;
    this.y = y;
  }

  public void setSize ( int width, int height ) {
    this.width = width;
    this.height = height;
    // Same sizing rules as the constructor, so the item never ends up smaller than the field plus
    // its margins.
    textFieldWidth = Math.min( Math.max( MIN_TEXTFIELD_WIDTH, fontWidth * maxChars ) + margin * 2, width - margin * 2 );
    this.width = Math.max( textFieldWidth + margin * 2, width );
    this.height = Math.max( textFieldHeight + margin * 2, height );
    setAnchor( anchor );
  }

  /**
   * Sets the field offset inside the box. LEFT is tested before HCENTER and RIGHT, and TOP before
   * VCENTER and BASELINE. For example, width 100, field 94 and HCENTER give hMargin (100 - 94) >>
   * 1 = 3.
   */
  public void setAnchor ( int anchor ) {
    this.anchor = anchor;

    if ( ( anchor & Graphics.LEFT ) != 0 ) {
      hMargin = margin;
    }
    else if ( ( anchor & Graphics.HCENTER ) != 0 ) {
      hMargin = ( width - textFieldWidth ) >> 1;
    }
    else if ( ( anchor & Graphics.RIGHT ) != 0 ) {
      hMargin = width - textFieldWidth - margin;
    }

    if ( ( anchor & Graphics.TOP ) != 0 ) {
      vMargin = margin;
    }
    else if ( ( anchor & Graphics.VCENTER ) != 0 ) {
      vMargin = ( height - textFieldHeight ) >> 1;
    }
    else if ( ( anchor & Graphics.BASELINE ) != 0 ) {
      vMargin = height - textFieldHeight - margin;
    }
  }

  public void drawString ( Graphics g, String str, int x, int y, int anchor, int fontType ) {
    // The embedded font ignores fontColor. The system font gets fontColor and the platform offset.
    if ( fontType == 2 ) {
      gFont.drawString( g, str, x, y, anchor );
      return;
    }

    g.setColor( fontColor );    
    g.setFont( font );
    g.drawString( str, x, y + MainLogic.getSystemFontOffset(), anchor );
  }

  private void drawInputPanel ( Graphics g ) {
    int currFontHeight = fontHeight;
    int currFontWidth = fontWidth;

    int clipX = g.getClipX();
    int clipY = g.getClipY();
    int clipWidth = g.getClipWidth();
    int clipHeight = g.getClipHeight();
    int translateX = g.getTranslateX();
    int translateY = g.getTranslateY();

    // Undoes the caller's translation so the panel uses screen coordinates. The saved clip and
    // translation are restored at the end.
    g.translate( -translateX, -translateY );
    g.setClip( _inputPanelX, _inputPanelY, _inputPanelWidth, _inputPanelHeight );
    g.setColor( inputPanelColor );
    g.fillRect( _inputPanelX, _inputPanelY, _inputPanelWidth, _inputPanelHeight );
    g.setColor( borderColor );
    g.drawRect( _inputPanelX, _inputPanelY, _inputPanelWidth - 1, _inputPanelHeight - 1 );

    // top frame drawing
    g.drawLine( _inputPanelX, _inputPanelY + ( currFontHeight * 3 ) / 2, _inputPanelWidth - 1, _inputPanelY + ( currFontHeight * 3 ) / 2 );
    if( fontType != 2 )
      drawString( g, _modeHint[ mode ], ( _inputPanelWidth ) >> 1, _inputPanelY + ( currFontHeight ) / 4, Graphics.HCENTER | Graphics.TOP, fontType );
    else
      drawString( g, _modeHint[ 1 ], ( _inputPanelWidth ) >> 1, _inputPanelY + ( currFontHeight ) / 4, Graphics.HCENTER | Graphics.TOP, fontType );

    // letter hint and free space drawing
    if ( _showLetterHint ) {
      char[] cs = _letterHint.toCharArray();
      String tmpHint = _letterHint;
      // A hint wider than two-fifths of the panel shows a window of panelWidth / (3 * fontWidth)
      // characters. It starts two before the current one and is clamped to the hint end. For
      // example, width 176, fontWidth 8 and row ".,?!@':()/_+-1" at position 10 give start min(8,
      // 14 - 7) = 7, window "()/_+-1".
      if ( getCharsWidth( cs, 0, tmpHint.length(), fontType ) > ( _inputPanelWidth * 2 ) / 5 ) {
        int hintStart = Math.max( 0, Math.min( _currChar - 2,
            _letterHint.length() - ( _inputPanelWidth / ( currFontWidth * 3 ) ) ) );
        int hintLength = Math.min( _letterHint.length() - hintStart, _inputPanelWidth / ( currFontWidth * 3 ) );
        tmpHint = _letterHint.substring( hintStart, hintLength + hintStart );
      }
      else {
        tmpHint = _letterHint;
      }
      // The current character is found in the shown window by value, and a filled rectangle behind
      // it highlights it.
      int pos = tmpHint.indexOf( _letterHint.charAt( _currChar ) );
      int x = getCharsWidth( tmpHint.toCharArray(), 0, pos, fontType );
      int chWidth = getCharsWidth( tmpHint.toCharArray(), pos, 1, fontType );
      g.setColor( borderColor );
      g.fillRect( _inputPanelX + 6 + x, _inputPanelY + ( currFontHeight ) / 4, chWidth + 1, currFontHeight );
      drawString( g, tmpHint, _inputPanelX + 6, _inputPanelY + ( currFontHeight ) / 4, Graphics.LEFT | Graphics.TOP, fontType );
    }
    drawString( g, _spaceLeftHint, _inputPanelX + _inputPanelWidth - 6, _inputPanelY + ( currFontHeight ) / 4, Graphics.RIGHT | Graphics.TOP, fontType );

    // text output
    for ( int i = _firstLine; ( i < _text.length ) && ( i < _maxLines ); i++ ) {
      // The first text line sits 7/4 font heights below the panel top, just under the header line
      // at 3/2, and each later line is one font height lower.
      drawString( g, _text[i], _inputPanelX + 6, _inputPanelY + ( ( i - _firstLine ) * 4 + 7 ) * currFontHeight / 4, Graphics.LEFT | Graphics.TOP, fontType );
    }

    // "blink" drawing
    if ( _blink ) {
      g.setColor( 0xFF000000 );
      g.drawLine( _blinkX, _blinkY + 1, _blinkX, _blinkY + currFontHeight - 2 );
    }

    // Opens the clip to the full screen so the menu and corner icons can draw outside the panel.
    g.setClip( 0, 0, MainLogic.width, MainLogic.height );

    if ( _menuActive ) {
      _menu.setPosition( 0, MainLogic.height - bottomMargin - _menu.getHeight() );
      _menu.draw( g );
    }

    
    int rightIconFrame = 3;
    int leftIconFrame = 2;

    // The two icon frames swap while the menu is open.
    if ( _menuActive ) {
      rightIconFrame = 0;
      leftIconFrame = 1;
    }

    MainLogic.icons.setFrame( rightIconFrame );
    MainLogic.icons.setPosition( 0, MainLogic.height - MainLogic.icons.getHeight() );
    MainLogic.icons.paint( g );

    MainLogic.icons.setFrame( leftIconFrame );
    MainLogic.icons.setPosition( MainLogic.width - MainLogic.icons.getWidth(), MainLogic.height - MainLogic.icons.getHeight() );
    MainLogic.icons.paint( g );

    g.setClip( clipX, clipY, clipWidth, clipHeight );
    g.translate( translateX, translateY );
  }

  public void updateText () {
    // Builds "left/max". For example, maxChars 20 with 5 characters gives "15/20".
    _spaceLeftHint = new String( maxChars - text.length() + "/" + maxChars );
    _text = null;
    switch ( fontType ) {
      case 1:
        // Wraps to the panel width minus the 6-pixel padding on each side used when drawing.
        _text = Container.wrapText( text.toString(), _inputPanelWidth - 12, font );
        break;
      case 2:
        _text = Container.wrapText( text.toString(), _inputPanelWidth - 12, gFont );
        break;
    }


    // The letter hint follows the case mode. First-char mode shows it in uppercase.
    if ( _currKey >= 0 ) {
      switch ( mode ) {
        case FIRST_CHAR_UPPERCASE_MODE:
          _letterHint = KEY_CHARS[ _currKey ].toString().toUpperCase();
          break;
        case UPPERCASE_MODE:
          _letterHint = KEY_CHARS[ _currKey ].toString().toUpperCase();
          break;
        case LOWERCASE_MODE:
          _letterHint = KEY_CHARS[ _currKey ].toString().toLowerCase();
          break;
      }
    }
    setBlinker();
  }

  private void setBlinker () {
    _blinkX = 0;
    _blinkY = 0;
    int tmpTextIndex = 0;

    // Treats the wrapped lines as consecutive pieces of text and sums their lengths to find the
    // line holding the cursor. For example, "hello " and "world" with the cursor at 7: the first
    // line ends at 6, so the offset is 1 in line two and x is the width of "wo". A cursor of -1
    // measures zero characters.
    for ( int i = 0; i < _text.length; i++ ) {
      if ( _text[i].length() + tmpTextIndex > textIndex ) {

        tmpTextIndex = textIndex - tmpTextIndex;

        if ( ( tmpTextIndex > 0 ) && ( _text[i].length() > tmpTextIndex ) && ( _text[i].charAt( tmpTextIndex ) == '\n' ) ) {
          // cursor at a line break goes to the start of the next line
          _blinkX = _inputPanelX + 6 + ( fontType == 2 ? 1 : 0 );
          i++;
        }
        else {
          _blinkX = _inputPanelX + 6 +
              getCharsWidth( _text[i].toCharArray(), 0, Math.min( tmpTextIndex + 1, _text[i].length() ), fontType ) +
              ( fontType == 2 ? 1 : 0 );
        }
        // Scrolls so the cursor line is the last visible one. The y formula matches the line
        // layout in drawInputPanel.
        _firstLine = Math.max( 0, i - _maxLines + 1 );
        _blinkY = _inputPanelY + ( ( i - _firstLine ) * 4 + 7 ) * fontHeight / 4 + ( textFieldHeight - fontHeight ) / 2 + MainLogic.getSystemFontOffset();
        break;
      }
      else {
        tmpTextIndex = tmpTextIndex + _text[i].length();
      }
    }
  }

  /**
   * Resets content, mode and menu, leaving the item inactive. The caller sets active to open the
   * panel.
   */
  public void init () {
    _menu.reset();
    _currKey = -100;
    _currChar = -1;
    text = null;
    text = new StringBuffer( "" );
    if ( fontType != 2 ) {
      mode = FIRST_CHAR_UPPERCASE_MODE;
    }
    else {
      mode = UPPERCASE_MODE;
    }
    textIndex = -1;
    _keyPressed = false;
    active = false;
    _showLetterHint = false;
    _spaceLeftHint = new String( maxChars + "/" + maxChars );
    _textFieldString = null;
    _textFieldString = new StringBuffer( "" );
    _menuActive = false;
    updateText();
  }
   
  /**
   * Drops the buffers, font and menu, so init and draw cannot run afterwards.
   */
  public void deinitialize () {
    _textFieldString = null;
    text = null;
    if ( fontType == 2 ) {
      gFont.deinitialize();
      gFont = null;
    }
    else { 
      font = null;
    }
    _menu.deinitialize();
    _menu = null;
  }
}
