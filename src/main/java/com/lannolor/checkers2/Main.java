/*
 * Runs a game on the agave activity base and draws its wrapper menus as native Android views and
 * dialogs. initialize sets GameLogic defaults from app properties and configures the engine, and
 * onCreate stacks the game canvas, a phone field, an inflated menu layout and a nick field in one
 * FrameLayout, then creates a Handler. The static show and set methods pack their arguments into a
 * Bundle with a marker key and post it to that Handler. Its handleMessage builds the matching
 * screen and sends taps back through gm's WrapperController. Every static entry point needs
 * onCreate to have run first, since mHandler is null until then.
 */
package com.lannolor.checkers2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.lannolor.agave.MainLogic;
import com.lannolor.agave.system.log.Logger;
import com.lannolor.mof.checkers2.GameLogic;
import com.lannolor.mof.checkers2.screen.input.ChInput;
import com.lannolor.wrapper.ButtonControl;
import com.lannolor.wrapper.TabControl;
import com.lannolor.wrapper.WCommand;
import com.lannolor.wrapper.WrapperController;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.microedition.lcdui.Image;

public class Main extends com.lannolor.agave.Main {
	private static final Logger log = Logger.getLogger("Main");

	/**
	 * Codes for changeView: the Handler hides the nick field on 1 and shows it on 2.
	 */
	public static final int HIDE_NICK_INPUT = 1;
	public static final int SHOW_NICK_INPUT = 2;
	/**
	 * The GameLogic built in initialize. Every menu listener sends its commands through
	 * gm.getWrapperController(), and _iclient holds the same instance.
	 */
	public static GameLogic gm;
	/**
	 * Created in onCreate. The publish_stream branch uses it to authorize and post, and
	 * onActivityResult uses it to finish that authorization.
	 */
	public static Facebook facebook;
	/**
	 * Passed to setMaxFps in initialize as the engine's frame-rate cap.
	 */
	private static final int MAX_FPS = 16;
	public static GameLogic _iclient;
	private FrameLayout mainLayout;
	public static EditText phoneNumberField;
	public static EditText nickField;
	/**
	 * Set in initPhoneInput. The Handler and the list adapters inflate every menu screen and row
	 * through it, so no screen can be built before initPhoneInput runs.
	 */
	public static  LayoutInflater inflater ;
	/**
	 * Tab list from createTabs. Index 0 backs the play button, 1 to 5 back the five menu buttons,
	 * and the main menu's more buttons use 2 and 3, so it needs at least six entries.
	 */
	public static TabControl[] menuTabs;
	public static FrameLayout mainMenuLayout;
	/**
	 * Created once in initPhoneInput and reused. The Handler dismisses it at the start of every
	 * message, so a shown spinner lasts until the next message of any kind.
	 */
	public static ProgressDialog progressDialog;
	/**
	 * Created in onCreate on the UI thread, so its handleMessage runs there whichever thread calls
	 * the static methods. Because the field is static, each onCreate replaces it with one bound to
	 * the newest activity.
	 */
	private static Handler mHandler;
	public static LinearLayout phoneNumberLayout;
    /**
     * Found in mainMenuLayout by initPhoneInput and bound in assignButtonHandlers. Each screen
     * branch of the Handler decides which of them are visible.
     */
    public static ImageButton navButtonHome;
    public static ImageButton navButtonPrev;
    public static ImageButton navButtonNext;
    public static LinearLayout playButton;
	/**
	 * Assigned only in assignButtonHandlers, through the activity's findViewById, so they stay
	 * null until a create_tabs message has been handled.
	 */
	public static Button menuButton1;
	public static Button menuButton2;
	public static Button menuButton3;
	public static Button menuButton4;
	public static Button menuButton5;
    private LinearLayout nickLayout;
    /**
     * Source of the saved nick. It is set through setNickInput and read by showNickInput, which
     * needs it non-null.
     */
    private ChInput nickInput;
    public void setNickInput(ChInput nickInput) {
		this.nickInput = nickInput;
	}
    public static Image titleImg;
	
	/**
	 * Tells screen to finish first and logs its isReadyToExit and isReadyToFinish flags, then
	 * finishes the activity itself.
	 */
	@Override
	public void finish() {
		log.debug("screen.finish()");
		screen.finish();
		log.debug("screen.isReadyToExit() " + screen.isReadyToExit()
				+ " screen.isReadyToFinish() " + screen.isReadyToFinish());
		super.finish();
	}

	/**
	 * Flags for the current list or operators menu. Each new menu replaces it with an all-false
	 * array sized to its labels, and each tap sets one entry true and sends the whole array.
	 */
	public static boolean[] selectedTab;


	/**
	 * Reads app properties to seed GameLogic's version, default volume and vibration flag, then
	 * builds the GameLogic and configures the engine through initApp and the use and set calls.
	 */
	@Override
	protected void initialize() {
		log.debug("com.lannolor.mof.Main initialize() start");

		String ver = getAppProperty("MIDlet-Version");
		// An absent version leaves GameLogic.version unchanged.
		if (ver != null) {
			log.debug("JAD: MIDlet-Version: " + ver);

			GameLogic.version = ver;
		}
		

		int volume;
		String stringVolume = getAppProperty("Sound-Volume-Percentage");
		if (stringVolume != null) {
			log.debug("JAD: Sound-Volume-Percentage: " + stringVolume);
			try {
				// Clamp example: "5" becomes 10, "95" becomes 90 and "40" stays 40. Text that is
				// not an integer throws NumberFormatException, which is caught below and gives 50,
				// the same as an absent property.
				volume = Integer.parseInt(stringVolume.toLowerCase());
				if (volume <= 10) {
					volume = 10;
				} else {
					if (volume >= 90) {
						volume = 90;
					}
				}
				GameLogic.defaultVolume = volume;
			} catch (Exception e) {
				GameLogic.defaultVolume = 50;
				e.printStackTrace();
			}
		} else {
			GameLogic.defaultVolume = 50;
		}
		
		String stringVibra = getAppProperty("Vibration");
		if (stringVibra != null) {
			log.debug("JAD: Vibration: " + stringVibra);
			
			boolean vibra = false;
			// "on" in any letter case, or exactly "1", turns vibration on. Any other present value
			// turns it off, and only an absent property defaults it to true.
			if (stringVibra.toLowerCase().compareTo("on") == 0 || stringVibra.equals("1")) {
				vibra = true;
			}
			GameLogic.defaultVibraSupport = vibra;
		} else {
			GameLogic.defaultVibraSupport = true;
		}

		setImageType(IMAGE_ANDROID);

		// The defaults above are stored in GameLogic statics before the instance is created. gm
		// and _iclient then point at the same object.
		_iclient = new GameLogic(this);
		gm = _iclient;
		
		// If initApp throws ClassNotFoundException, the trace is printed and none of the following
		// set and use calls run.
		try {
			initApp(gm, SURFACE_VIEW);
			setKeyBack(true);
			setKeyClear(false);
			setMaxFps(MAX_FPS);
			useLandscapeMode(true);
			useTouchScreen(true);
			useExtendedKeyboard(false);
			useCommands(false);
			useServiceRepaints(true);
			useManualInterrupts(false, 0L);
			useBackBuffer(false);
			setDefaultKeyCodes();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		log.debug("com.lannolor.mof.Main initialize() finish");
	}

	protected void deinitialize() {
	}

	/**
	 * Clears content_view, inflates a fresh ScrollView into it and returns the LinearLayout
	 * inside, so callers add their screen there and any earlier screen is gone. It finds
	 * content_view through the activity, so mainMenuLayout must already be in the content view.
	 */
	private LinearLayout wrapWithScrollView() {
		LinearLayout contentView = (LinearLayout) findViewById(R.id.content_view);
		contentView.removeAllViews();

		ScrollView sv = (ScrollView) inflater.inflate(R.layout.scroll_view,
				null);
		LinearLayout contentBoxes = (LinearLayout) sv
				.findViewById(R.id.scroll_content);
		contentView.addView(sv);

		return contentBoxes;
	}
	
	/**
	 * Stores the tabs before posting, because the create_tabs branch labels buttons 1 to 5 from
	 * menuTabs and then calls assignButtonHandlers. This message must be handled before any
	 * main_menu message, whose resetButtons call needs the buttons that assignButtonHandlers looks
	 * up.
	 */
	public static void createTabs(TabControl[] tabs) {
		menuTabs = tabs;
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putString("create_tabs","");
		msg.setData(b);
		mHandler.sendMessage(msg);		
	}
	
	/**
	 * Maps ids 1, 2, 5, 6 and 7 to their drawables. Any other id, such as 3 or 4, returns -1.
	 */
	private static int getResID(int id){
		int resId = -1;
		switch (id) {
		case 1: //news
			resId = R.drawable.m_news_64x47;
			break;
		case 2: //leaderboard
			resId = R.drawable.m_leaderboard_64x47;
			break;
		case 5:
			resId = R.drawable.m_control_64x47;
			break;
		case 6: //more games
			resId = R.drawable.m_moregames_64x47;
			break;
		case 7:
			resId = R.drawable.m_social_64x47;
			break;
		}
		return resId;
	}
	
	/**
	 * The profile branch reads labels and initialValues at indices 0 to 2, params at 0 to 3 and
	 * wcs[0], so params needs four entries and wcs at least one. labels and initialValues may
	 * carry a fourth entry for the newsletter box.
	 */
	public static void showProfileMenu(String title, String[] labels, String[] initialValues, int[] fieldTypes, WCommand[] wcs, String[] params) {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putString("profile_menu","");
		b.putString("title", title);		
		b.putStringArray("labels", labels);
		b.putStringArray("initialValues", initialValues);
		b.putStringArray("params", params);
		b.putIntArray("fieldTypes",fieldTypes);
		b.putSerializable("wcs", wcs);
		msg.setData(b);
		mHandler.sendMessage(msg);		
	}
	
	/**
	 * titles and posts are parallel: box i takes titles[i] and posts[i], so posts needs at least
	 * as many entries as titles. A null titles shows no boxes but still shows the play button.
	 */
	public static void showMainMenu( String[] titles, ButtonControl[] posts, WCommand[] wcs) {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putString("main_menu","");
		b.putStringArray("titles", titles);
		b.putSerializable("posts", posts);
		b.putSerializable("wcs", wcs);
		msg.setData(b);
		mHandler.sendMessage(msg);		
	}

	/**
	 * Only hides mainMenuLayout. The game canvas and the input fields keep their visibility.
	 */
	public static void hideWrapperMenu() {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putString("hide_menu","");
		msg.setData(b);
		mHandler.sendMessage(msg);
	}
	
	/**
	 * forceView picks the screen: true shows an AlertDialog item list through operators_menu, and
	 * false shows an inline ListView through list_menu. labels must be non-null in both cases.
	 * bitmaps may be null, or else must have an entry per label. A tap in either form answers with
	 * WCOMMAND_OK and selectedTab.
	 */
	public static void showListMenu(String title,Bitmap[] bitmaps, String[] labels,boolean forceView, WCommand[] wcs) {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		if(forceView){
			b.putString("operators_menu","");		
		}else{
			b.putString("list_menu","");			
		}
		b.putString("title", title);	
		b.putStringArray("labels", labels);	
		b.putSerializable("bitmaps", bitmaps);
		b.putSerializable("wcs", wcs);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Shows a non-cancelable spinner with title as its message. It closes when the Handler takes
	 * the next message, which can come from any later call of these static methods.
	 */
	public static void showProgressBar(String title) {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putString("progress_bar","");		
		b.putString("title", title);		
		msg.setData(b);
		mHandler.sendMessage(msg);
	}
	
	

	/**
	 * The handler uses wcs[0] only for the button label. Its send button posts WCOMMAND_SEND with
	 * the typed number stored under param.
	 */
	public static void showRecommendMenu(String title, String numberFieldLabel, String smsText, WCommand[] wcs, String param) {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putString("recommend_menu","");		
		b.putString("title", title);	
		b.putString("numberFieldLabel", numberFieldLabel);
		b.putString("smsText", smsText);		
		b.putString("param", param);
		b.putSerializable("wcs", wcs);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}
	
	/**
	 * The single ButtonControl is wrapped in a one-element array for the Bundle, and the handler
	 * reads it back as bc[0]. If title is null, the content area is cleared and left empty.
	 */
	public static void showTextMenu(String title, ButtonControl bc, WCommand[] wcs) {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putString("text_menu","");		
		b.putString("title", title);		
		b.putSerializable("bc", new ButtonControl[]{bc});
		b.putSerializable("wcs", wcs);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}
	
	/**
	 * The handler builds one row per entry of ranks, so scores and nicknames need at least as many
	 * entries. size is stored, but the row count does not depend on it.
	 */
	public static void showLeaderboards(String title, int size, String[] ranks, String[] nicknames, String[] scores, WCommand[] wcs) {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putString("leaderboard_menu","");		
		b.putString("title", title);	
		b.putInt("size",	size);
		b.putStringArray("ranks", ranks);	
		b.putStringArray("nicknames", nicknames);	
		b.putStringArray("scores", scores);
		b.putSerializable("wcs", wcs);
		msg.setData(b);
		mHandler.sendMessage(msg);		
	}	
	
	/**
	 * wcs[0] gives the positive button, and wcs.length > 1 adds a negative one from wcs[1]. Each
	 * button sends its command's id. The dialog cannot be closed with back, so the user must pick
	 * a button.
	 */
	public static void showPopup(String title, String text, WCommand[] wcs) {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putString("show_popup","");
		b.putString("title", title);	
		b.putString("text", text);
		b.putSerializable("wcs", wcs);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}	
	/**
	 * Shows text with a single button that only closes the dialog. No command reaches the game.
	 */
	public static void showSmsSentPopup(  String text, String buttonLabel) {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putString("sms_popup","");
		b.putString("buttonlabel", buttonLabel);
		b.putString("text", text);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}	
	
    /**
     * Puts all five buttons back to the normal background. The button listeners then mark one
     * active, so at most one shows as active at a time.
     */
    private void resetButtons()
    {
		menuButton1.setBackgroundResource(R.drawable.menubutton_states_normal);
		menuButton2.setBackgroundResource(R.drawable.menubutton_states_normal);
		menuButton3.setBackgroundResource(R.drawable.menubutton_states_normal);
		menuButton4.setBackgroundResource(R.drawable.menubutton_states_normal);
		menuButton5.setBackgroundResource(R.drawable.menubutton_states_normal);
    }
    
    /**
     * Runs after tabs are labelled. It fetches menu buttons 1 to 5 by id and binds each to
     * menuTabs slots 1 to 5; play takes slot 0, home sends TAB_HOME, and prev and next send
     * WCOMMAND_PREV and WCOMMAND_NEXT.
     */
    public void assignButtonHandlers()
    {
         // Assign our listener for home button
    	navButtonHome.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
	            Log.d("HOME_BUTTON", "HOME_BUTTON");
	            // Home goes to TAB_HOME whichever tab is open.
	            gm.getWrapperController().switchTab(WrapperController.TAB_HOME);				
			}    		
    	});
             
         // Assign our listener for prev/left button 
    	navButtonPrev.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
	            Log.d("PREV_BUTTON", "PREV_BUTTON");
	            gm.getWrapperController().menuAction(WCommand.WCOMMAND_PREV);			
			}    		
    	});
    	
         // Assign our listener for next/right button 
    	navButtonNext.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
	            Log.d("NEXT_BUTTON", "NEXT_BUTTON");
	            gm.getWrapperController().menuAction(WCommand.WCOMMAND_NEXT);			
			}    		
    	});

        // Assign our  listener for play button 
    	playButton.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
	            Log.d("PLAY_BUTTON", "PLAY_BUTTON");
	            // menuTabs is read when the button is tapped, not when it is bound, so a later
	            // createTabs changes where play leads without rebinding.
	            gm.getWrapperController().switchTab(menuTabs[0].getID());
			}    		
    	});
         // Assign our  listener for menu button 1
         menuButton1 = (Button)findViewById(R.id.main_menu_button_1);
         // findViewById searches the activity's content view, which holds mainMenuLayout, so these
         // are the same buttons the create_tabs branch labelled.
         if (menuButton1 == null)
        	 System.out.println("menuButton1 == null");
         menuButton1.setOnClickListener( new OnClickListener()
         {
			public void onClick(View v)
            {
				Log.d("BUTTON1", "BUTTON1");
		    	// Reset first, then highlight this button, so only the tapped one shows as active.
		    	// Buttons 2 to 5 follow the same pattern with their own tab index.
		    	resetButtons();
		    	menuButton1.setBackgroundResource(R.drawable.menubutton_states_active);
		    	gm.getWrapperController().switchTab(menuTabs[1].getID());
            }
         }
         );
        // Assign our  listener for menu button 2	 
         menuButton2 = (Button)findViewById(R.id.main_menu_button_2);
         menuButton2.setOnClickListener( new OnClickListener()
         {
			public void onClick(View v)
            {
				Log.d("BUTTON2", "BUTTON2");
		    	resetButtons();
		    	menuButton2.setBackgroundResource(R.drawable.menubutton_states_active);
		    	gm.getWrapperController().switchTab(menuTabs[2].getID());
           }
         }
         );
        // Assign our  listener for menu button 3	 
         menuButton3 = (Button)findViewById(R.id.main_menu_button_3);
         menuButton3.setOnClickListener( new OnClickListener()
         {
			public void onClick(View v)
            {
				Log.d("BUTTON3", "BUTTON3");
		    	resetButtons();
		    	menuButton3.setBackgroundResource(R.drawable.menubutton_states_active);
		    	gm.getWrapperController().switchTab(menuTabs[3].getID());
            }
         }
         );
         menuButton4 = (Button)findViewById(R.id.main_menu_button_4);
         menuButton4.setOnClickListener( new OnClickListener()
         {
			public void onClick(View v)
            {
				Log.d("BUTTON4", "BUTTON4");
		    	resetButtons();
		    	menuButton4.setBackgroundResource(R.drawable.menubutton_states_active);
		    	gm.getWrapperController().switchTab(menuTabs[4].getID());
            }
         }
         );

         menuButton5 = (Button)findViewById(R.id.main_menu_button_5);
         menuButton5.setOnClickListener( new OnClickListener()
         {
			public void onClick(View v)
            {
				Log.d("BUTTON5", "BUTTON5");
		    	resetButtons();
		    	menuButton5.setBackgroundResource(R.drawable.menubutton_states_active);
		    	gm.getWrapperController().switchTab(menuTabs[5].getID());
            }
         }
         );	 
         
         
    }

	/**
	 * Opens the feed dialog with b as its parameters. All four outcomes (complete, cancel and both
	 * error kinds) call gm.startGamePlay, so the game resumes whether or not anything was posted.
	 */
	private void publishStream(final Bundle b, final Activity a) {
		facebook.dialog(a, "feed", b, new Facebook.DialogListener() {
			public void onCancel() {
				System.out.println("PUBLISH CANCEL");
				gm.startGamePlay();
			}

			public void onFacebookError(FacebookError fe) {
				System.out.println("PUBLISH FB ERROR: " + fe.toString());
				gm.startGamePlay();
			}

			public void onError(DialogError de) {
				System.out.println("PUBLISH ERROR: " + de.toString());
				gm.startGamePlay();
			}

			public void onComplete(Bundle bundle) {
				System.out.println("PUBLISH COMPLETE: " + bundle.toString());
				gm.startGamePlay();
			}
		});
	}
	
	/**
	 * Builds the feed parameters and skips null or empty values. name, caption and description are
	 * added only with a non-empty appUrl. For example, appUrl "" with urlName "x" sends only the
	 * marker and, if given, the picture. The Handler strips the marker before the bundle reaches
	 * the feed dialog.
	 */
	public static void publishStream(String appUrl, String urlName, String urlCaption, String urlDescription, String pictureUrl) {
        Message msg = mHandler.obtainMessage();
        Bundle b = new Bundle();
        b.putString("publish_stream", "");
		if (pictureUrl != null && pictureUrl.length() > 0) {
			b.putString("picture", pictureUrl);
		}

		if (appUrl != null && appUrl.length() > 0) {
	        b.putString("link", appUrl);
			
			if (urlName != null && urlName.length() > 0) {
		        b.putString("name", urlName);
			}
			if (urlCaption != null && urlCaption.length() > 0) {
	        	b.putString("caption", urlCaption);
			}
			if (urlDescription != null && urlDescription.length() > 0) {
	        	b.putString("description", urlDescription);
			}
		}
		msg.setData(b);
        mHandler.sendMessage(msg);
	}
	
    /**
     * Passes every result to facebook.authorizeCallback, so an authorize call started in the
     * publish_stream branch can complete when it returns through another activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("ACTIVITY RESULT: requestCode: " + requestCode + "; resultCode: " + resultCode);
        facebook.authorizeCallback(requestCode, resultCode, data);
    }

    
    /**
     * Puts only nextView in the bundle. The Handler tests nextView before any marker key, so 1
     * hides the nick field and 2 shows it.
     */
    public static void changeView(int nextView) {
    	Message msg = mHandler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("nextView",nextView);
        msg.setData(b);
        mHandler.sendMessage(msg); 
    }
    
    /**
     * labels must be non-null with at least one entry, since the log line reads labels[0] after
     * the message is already queued.
     */
    public static void setTexts(String[] labels, String[] initialValues, int[] fieldTypes ) {
    	Message msg = mHandler.obtainMessage();
        Bundle b = new Bundle();
        b.putStringArray("labels", labels);
        b.putStringArray("initialValues", initialValues);
        b.putIntArray("fieldTypes",fieldTypes);
        msg.setData(b);
        mHandler.sendMessage(msg); 
        Log.d("setTexts", "labels"+labels[0]);
    }
    
    /**
     * Handled by the last branch of the Handler, which sets the value as the phone field's hint. A
     * recommend_menu bundle holds the same key but matches its own branch first, so it never
     * changes this hint.
     */
    public static void numberFieldLabel(String numberFieldLabel ) {
    	Message msg = mHandler.obtainMessage();
        Bundle b = new Bundle();
        b.putString("numberFieldLabel", numberFieldLabel);
        msg.setData(b);
        mHandler.sendMessage(msg); 
    }
    public static void setTitle(String title) {
    	Message msg = mHandler.obtainMessage();
        Bundle b = new Bundle();
        b.putString("title",title);
        msg.setData(b);
        mHandler.sendMessage(msg); 
    }

	private void setDefaultKeyCodes() {

	}
	
	private void initPhoneInput() {
		LinearLayout logonLayout = new LinearLayout(this);
		// mainLayout becomes the content view here and again at the end of this method, after all
		// layers are added.
		setContentView(mainLayout);
		phoneNumberField = new EditText(this);
		phoneNumberLayout = new LinearLayout(this);

		int leftPadding = 0;
		int rightPadding = 0;
		int topPadding = 86;
		int botomPadding = 0;
		phoneNumberField.setText("");
		// Fixed geometry of 320 wide with 86 above, not scaled to the screen, unlike the nick
		// field below.
		phoneNumberField.setWidth(320);
		phoneNumberField.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneNumberField.setVisibility(View.INVISIBLE);
		phoneNumberLayout.setPadding(leftPadding, topPadding, rightPadding, botomPadding);
		phoneNumberLayout.addView(phoneNumberField);
		// hidePhoneInput also empties the text, so the field starts hidden and blank.
		hidePhoneInput();
		// A FrameLayout draws later children on top. The addView order here and below therefore
		// sets the layering: canvas at the bottom, then the empty logonLayout, the phone field,
		// the menu layout, and the nick field on top.
		mainLayout.addView(mainCanvas);
		mainLayout.addView(logonLayout);
		mainLayout.addView(phoneNumberLayout);

		// Assigned before any menu screen can be built. It relies on the inherited context already
		// being set when this runs.
		inflater  = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mainMenuLayout = (FrameLayout) inflater.inflate(R.layout.main_layout, null);
        
        playButton = (LinearLayout)mainMenuLayout.findViewById(R.id.play_button);
        
        navButtonHome = (ImageButton) mainMenuLayout.findViewById(R.id.navigation_home);
        navButtonNext = (ImageButton) mainMenuLayout.findViewById(R.id.navigation_right);
        navButtonPrev = (ImageButton) mainMenuLayout.findViewById(R.id.navigation_left);
        
        // The menu starts hidden until a screen message such as main_menu makes it visible.
        mainMenuLayout.setVisibility(View.INVISIBLE);
        progressDialog = new ProgressDialog(context);
        mainLayout.addView(mainMenuLayout);
        nickLayout = new LinearLayout(this);
		nickField = new EditText(this);

		nickField.setText("");
		// Centers the nick field. Width 800 gives padding 160 on each side and a field 480 wide.
		// Height 480 gives top padding 240 - 68 = 172 with integer division. showNickInput repeats
		// this with the width and height current at that time.
		int inputLeftPadding = MainLogic.width/5; 
		int inputTopPadding = MainLogic.height/2-(MainLogic.height/7);
		
		nickField.setWidth(MainLogic.width*3/5);
		nickField.setInputType(InputType.TYPE_CLASS_TEXT);
		nickField.setVisibility(View.INVISIBLE);
		nickLayout.setPadding(inputLeftPadding, inputTopPadding, inputLeftPadding, 0);
		nickLayout.addView(nickField);
		mainLayout.addView(nickLayout);
		
		
		setContentView(mainLayout);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must exist before initPhoneInput, which adds every layer to it.
		mainLayout = new FrameLayout(this);

		// Created before the Handler, so the publish_stream branch and onActivityResult have a
		// client to use.
		facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
		// Must run before the Handler handles anything, because every branch uses the views,
		// inflater or progressDialog built there.
		initPhoneInput();
        
        // Each message is routed by the first test that matches, in this order: nextView, then the
        // marker keys from hide_menu down to publish_stream, then numberFieldLabel. A bundle with
        // several keys triggers only the earliest.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                System.out.println("handleMessage()");

        		// Every message, whatever its branch, first closes a showing progress dialog.
        		if((progressDialog != null) && progressDialog.isShowing())
        		{
        			progressDialog.dismiss();		
        		}
        		// A zero or absent "nextView" falls through to the key checks, so view codes must
        		// be nonzero. Any other nonzero code matches no case and does nothing, and no later
        		// branch runs for that message.
        		int nextView = msg.getData().getInt("nextView");
        		if (nextView != 0) {
        			switch (nextView)
					{
					case HIDE_NICK_INPUT:
						hideNickInput();
						break;
					 case SHOW_NICK_INPUT:
						 showNickInput();
						break;
					}
        		} else
        		if(msg.getData().containsKey("hide_menu"))
        		{
    				mainMenuLayout.setVisibility(View.INVISIBLE);
        		}
        		else if(msg.getData().containsKey("create_tabs"))
        		{
    				Button tabButton1 = (Button) mainMenuLayout.findViewById(R.id.main_menu_button_1);
    				tabButton1.setText(menuTabs[1].getLabel());
    				
    				Button tabButton2 = (Button) mainMenuLayout.findViewById(R.id.main_menu_button_2);
    				tabButton2.setText(menuTabs[2].getLabel());
    				
    				Button tabButton3 = (Button) mainMenuLayout.findViewById(R.id.main_menu_button_3);
    				tabButton3.setText(menuTabs[3].getLabel());

    				Button tabButton4 = (Button) mainMenuLayout.findViewById(R.id.main_menu_button_4);
    				tabButton4.setText(menuTabs[4].getLabel());

    				Button tabButton5 = (Button) mainMenuLayout.findViewById(R.id.main_menu_button_5);
    				tabButton5.setText(menuTabs[5].getLabel());
					assignButtonHandlers();
        		} else 
            	if (msg.getData().containsKey("main_menu")){
        			// Clears the highlight from all five menu buttons. This needs a prior
        			// create_tabs message, as the buttons are assigned there.
        			resetButtons();        			
            		System.out.println("setContentView(main_layout)");
                    
            		String[] titles = msg.getData().getStringArray("titles");
            		ButtonControl[] bcs = (ButtonControl[]) msg.getData().getSerializable("posts");

            		// Replaces whatever screen content_view held with a fresh scroll area.
            		LinearLayout contentBoxes = wrapWithScrollView();
            		LinearLayout content;
            		TextView boxTitle;
            		ImageView iv;
            		TextView bodyText;
            		TextView strongText;
            		ImageButton ib;
            		
            		if (titles != null) {
                		for (int i = 0; i < titles.length; i++) {
                    		content = (LinearLayout)inflater.inflate(R.layout.main_content_box, null);
                    		boxTitle = (TextView) content.findViewById(R.id.content_box_title);
                    		boxTitle.setText(titles[i]);

                    		strongText = (TextView) content.findViewById(R.id.content_box_text_strong);
                    		strongText.setText(bcs[i].getTitle());

                    		bodyText = (TextView) content.findViewById(R.id.content_box_text);
                    		bodyText.setText(bcs[i].getText());
                    		
                    		iv = (ImageView) content.findViewById(R.id.content_box_image);

                    		// A null image string hides the ImageView. Otherwise
                    		// GameLogic.getImageFromString turns the string into an Image, and its
                    		// Bitmap is shown.
                    		if(bcs[i].getImgBase64() != null) {
                                iv.setImageBitmap(GameLogic.getImageFromString(bcs[i].getImgBase64()).getBitmap());
                    			iv.setVisibility(View.VISIBLE);
                    		} else {
                    			iv.setVisibility(View.INVISIBLE);
                    		}
                    				
                    		ib = (ImageButton) content.findViewById(R.id.content_box_more);
                    		// The first box's more button opens tab 2, and every later box opens
                    		// tab 3. menuTabs is read at tap time.
                    		if (i==0) { 
                        		ib.setOnClickListener(new OnClickListener() {
                        			public void onClick(View view) {
                        				gm.getWrapperController().switchTab(menuTabs[2].getID());
                        			}//onClick
                        		});
                    		} else {
                        		ib.setOnClickListener(new OnClickListener() {
                        			public void onClick(View view) {
                        				gm.getWrapperController().switchTab(menuTabs[3].getID());
                        			}//onClick
                        		});
                    		}
                    		contentBoxes.addView(content);
                    	} // for
                	}//if

            		// The main menu gives the play button full size here. The screen branches
            		// below collapse it to height 0 and hide it.
            		playButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT)); 
	                TextView tv = (TextView) playButton.findViewById(R.id.playbutton_title);
	                tv.setText(MainLogic.strings[93]);
	                playButton.setVisibility(View.VISIBLE);
	                // On the main menu, home and both arrows are hidden, leaving play as the way
	                // forward.
	                navButtonHome.setVisibility(View.INVISIBLE);
	                navButtonNext.setVisibility(View.INVISIBLE);
	                navButtonPrev.setVisibility(View.INVISIBLE);    
	                mainMenuLayout.setVisibility(View.VISIBLE); 
    				
            	} else            		
            	if (msg.getData().containsKey("list_menu")){
                    System.out.println("setContentView(list_menu)");
            		String title = msg.getData().getString("title");
            		String[] labels =  msg.getData().getStringArray("labels");
            		Bitmap[] bitmaps =  (Bitmap[]) msg.getData().getSerializable("bitmaps");
            		// Fresh all-false flags sized to labels. labels must be non-null here, since
            		// its length is read first.
            		selectedTab = new boolean[labels.length];
            		
            		List<ListMenuButton> lb = new ArrayList<ListMenuButton>();
            		
            		// When bitmaps is non-null it needs an entry per label, or bitmaps[i] throws.
            		for (int i = 0; i < labels.length; i++) {
                		lb.add(
                				new ListMenuButton(
                						labels != null ? labels[i] : null, 
                						bitmaps != null ? bitmaps[i] : null)
                		);
            		}

                    final ArrayAdapter<ListMenuButton> a = new ArrayAdapter<ListMenuButton>(com.lannolor.agave.Main.context, R.layout.menu_list_button, lb) {
                        // A new button is inflated for each position and convertView is not
                        // reused, so each button's listener holds the position it was built for.
                        public View getView(final int position, View convertView, ViewGroup parent) {
                        	Button button = (Button)inflater.inflate(R.layout.menu_list_button, null);
                        	ListMenuButton lmb = getItem(position); 
                            button.setText(lmb.label);
                            
                            if (lmb.image != null) {
                            	button.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(lmb.image), null, null, null);
                            	button.setPadding(50, 10, 0, 10);
                            	button.setCompoundDrawablePadding(-50);
                            }
                            button.setOnClickListener(new OnClickListener() {
								public void onClick(View view) {
                            		System.out.println("BUTTON #" + position);
                            		// Flags are not cleared between taps on the same list. Tapping
                            		// item 2 then item 0 sends [true, false, true] the second
                            		// time.
                            		selectedTab[position] = true;
        		                    gm.getWrapperController().menuAction(WCommand.WCOMMAND_OK, selectedTab);
								}//onClick
							});
							return button;
						}//getView
					};
                    
            		LinearLayout listLayout = (LinearLayout)inflater.inflate(R.layout.menu_list, null);
            		TextView tv = (TextView) listLayout.findViewById(R.id.list_menu_title);
            		tv.setText(title);
            		
            		ListView lv = (ListView)listLayout.findViewById(R.id.list_menu_content);
            		lv.setAdapter(a);

            		// The list goes straight into content_view, not through wrapWithScrollView, so
            		// the ListView does its own scrolling.
            		LinearLayout contentBoxes = (LinearLayout) findViewById(R.id.content_view);
            		contentBoxes.removeAllViews();

            		contentBoxes.addView(listLayout);
            		
            		// Play is collapsed and hidden, home is shown and both arrows are hidden for
            		// the list screen.
            		playButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0)); 
	                playButton.setVisibility(View.INVISIBLE);
	                
	                navButtonHome.setVisibility(View.VISIBLE);
	                navButtonNext.setVisibility(View.INVISIBLE);
	                navButtonPrev.setVisibility(View.INVISIBLE);    
	                mainMenuLayout.setVisibility(View.VISIBLE); 
            	} else            		
            	if (msg.getData().containsKey("progress_bar")){
                    System.out.println("setContentView(progress_bar)");
            		String title = msg.getData().getString("title");
            		
            		// The dismissal at the top of handleMessage runs first, so a second
            		// progress_bar message simply shows the same dialog again with the new title.
            		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            		progressDialog.setMessage(title);
            		progressDialog.setCancelable(false);
            		progressDialog.show();
            	} else            		            		
            	if (msg.getData().containsKey("leaderboard_menu")){
                    System.out.println("leaderboard_menu");
            		String title = msg.getData().getString("title");
            		// The value read here is discarded.
            		msg.getData().getInt("size");
            		String[] ranks =  msg.getData().getStringArray("ranks");
            		String[] scores =  msg.getData().getStringArray("scores");
            		String[] nicknames =  msg.getData().getStringArray("nicknames");

            		List<LeaderboardRow> lb = new ArrayList<LeaderboardRow>();

            		
            		// ranks decides the row count. scores[i] and nicknames[i] must exist for each
            		// rank.
            		for (int i = 0; i < ranks.length; i++) {
                		lb.add(
                				new LeaderboardRow(
                						ranks[i],
                						scores[i],
                						nicknames[i])
                		);
            		}
            		
                    // Each row is inflated anew and filled with rank, nickname and score, in that
                    // order of its views.
                    final ArrayAdapter<LeaderboardRow> a = new ArrayAdapter<LeaderboardRow>(com.lannolor.agave.Main.context, R.layout.menu_leaderboard_row, lb) {
                        public View getView(final int position, View convertView, ViewGroup parent) {
                        	LinearLayout row = (LinearLayout) inflater.inflate(R.layout.menu_leaderboard_row,null);
                            LeaderboardRow lr = getItem(position);
                            TextView positionView = (TextView)row.findViewById(R.id.leaderboard_position);
                            positionView.setText(lr.rank);
                            TextView nameView = (TextView)row.findViewById(R.id.leaderboard_name);
                            nameView.setText(lr.nickname);
                            TextView  scoreView = (TextView)row.findViewById(R.id.leaderboard_score);
                            scoreView.setText(lr.score);
							return row;
						}//getView
					};
                    
            		LinearLayout listLayout = (LinearLayout)inflater.inflate(R.layout.menu_list, null);
            		TextView titleView = (TextView) listLayout.findViewById(R.id.list_menu_title);
            		titleView.setText(title);

            		ListView lv = (ListView)listLayout.findViewById(R.id.list_menu_content);
            		lv.setAdapter(a);
            		
            		LinearLayout contentBoxes = (LinearLayout) findViewById(R.id.content_view);
            		contentBoxes.removeAllViews();

            		contentBoxes.addView(listLayout);
            		
            		playButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0)); 
	                playButton.setVisibility(View.INVISIBLE);
	                
	                navButtonHome.setVisibility(View.VISIBLE);
	                // Next and previous arrows show only when the game offers WCOMMAND_NEXT or
	                // WCOMMAND_PREV, the same codes their click handlers send.
	                if(gm.findCommand(WCommand.WCOMMAND_NEXT)) {
		                navButtonNext.setVisibility(View.VISIBLE);
	                } else {
		                navButtonNext.setVisibility(View.INVISIBLE);	                	
	                }
	                if(gm.findCommand(WCommand.WCOMMAND_PREV)) {
		                navButtonPrev.setVisibility(View.VISIBLE);
	                } else {
		                navButtonPrev.setVisibility(View.INVISIBLE);	                	
	                }
	                mainMenuLayout.setVisibility(View.VISIBLE); 
            	} else            		            		
            	if (msg.getData().containsKey("profile_menu")){
                    System.out.println("setContentView(profile_menu)");
            		String title = msg.getData().getString("title");
            		String[] labels = msg.getData().getStringArray("labels");
            		String[] initialValues = msg.getData().getStringArray("initialValues");
            		final String[] params = msg.getData().getStringArray("params");
            		final WCommand[] wcs = (WCommand[]) msg.getData().getSerializable("wcs");

            		LinearLayout profileLayout = (LinearLayout)inflater.inflate(R.layout.menu_profile, null);
            		TextView titleView = (TextView) profileLayout.findViewById(R.id.profile_title);
            		titleView.setText(title);
            		
            		TextView mailTitle = (TextView) profileLayout.findViewById(R.id.profile_input_mail_title);
            		// Three labels and three initial values are required. By their view ids,
            		// indices 0, 1 and 2 go to mail, password and nick.
            		mailTitle.setText(labels[0]);            		
            		TextView passTitle = (TextView) profileLayout.findViewById(R.id.profile_input_pass_title);
            		passTitle.setText(labels[1]);            		
            		TextView nickTitle = (TextView) profileLayout.findViewById(R.id.profile_input_nick_title);
            		nickTitle.setText(labels[2]);            		
            		
            		final EditText mailInput = (EditText) profileLayout.findViewById(R.id.profile_input_mail);
            		final EditText passInput = (EditText) profileLayout.findViewById(R.id.profile_input_pass);
            		final EditText nickInput = (EditText) profileLayout.findViewById(R.id.profile_input_nick);
            		final CheckBox checkbox = (CheckBox) profileLayout.findViewById(R.id.profile_checkbox_newsletter);

            		mailInput.setText(initialValues[0]);
            		passInput.setText(initialValues[1]);
            		nickInput.setText(initialValues[2]);             
            		// The box is labelled only when a fourth label exists, and checked only when a
            		// fourth initial value exists and equals "true". A missing value leaves it
            		// unlabelled or unchecked rather than failing.
            		if (labels.length > 3)
            			checkbox.setText(labels[3]);
            		checkbox.setChecked(initialValues.length > 3 && String.valueOf(true).equals(initialValues[3]));
            		
            		Button button = (Button) profileLayout.findViewById(R.id.profile_send);
            		// wcs[0].name labels the button, and wcs[0].id is the command sent on tap.
            		button.setText(wcs[0].name);
            		button.setOnClickListener(new OnClickListener() {
						public void onClick(View view) {
                    		System.out.println("BUTTON Register");
                    		// If any of the three fields is empty, the tap does nothing and no
                    		// command is sent.
                    		if (mailInput != null && mailInput.getText() != null && mailInput.getText().length() > 0
                    			&& passInput != null && passInput.getText() != null && passInput.getText().length() > 0
                    			&& nickInput != null && nickInput.getText() != null && nickInput.getText().length() > 0	
                    				) {
                    			// Hashtable throws NullPointerException on a null key or value, so
                    			// params[0] to params[3] must be non-null. The three field values
                    			// are the fields' Editable objects, not Strings. The checkbox goes
                    			// in as "true" or "false".
                    			Hashtable h = new Hashtable();
                    			h.put(params[0], mailInput.getText());
                    			h.put(params[1], passInput.getText());
                    			h.put(params[2], nickInput.getText());
                    			h.put(params[3], String.valueOf(checkbox.isChecked())); 
        		                gm.getWrapperController().menuAction(wcs[0].id, h);
                    		}
						}//onClick
					});
            		
            		LinearLayout contentBoxes = wrapWithScrollView();
            		contentBoxes.addView(profileLayout);
            		
            		playButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0)); 
	                playButton.setVisibility(View.INVISIBLE);
	                
	                navButtonHome.setVisibility(View.VISIBLE);
	                navButtonNext.setVisibility(View.INVISIBLE);
	                navButtonPrev.setVisibility(View.INVISIBLE);    
	                mainMenuLayout.setVisibility(View.VISIBLE); 
            	} else            		            		
            	if (msg.getData().containsKey("recommend_menu")){
                    System.out.println("setContentView(recommend_menu)");
            		String title = msg.getData().getString("title");
            		String numberFieldLabel = msg.getData().getString("numberFieldLabel");
            		String smsText = msg.getData().getString("smsText");
            		WCommand[] wcs = (WCommand[]) msg.getData().getSerializable("wcs");
            		final String param = msg.getData().getString("param");

            		LinearLayout recommendLayout = (LinearLayout)inflater.inflate(R.layout.menu_recommend, null);
            		TextView titleView = (TextView) recommendLayout.findViewById(R.id.recommend_title);
            		titleView.setText(title);
            		
            		TextView smsTextView = (TextView) recommendLayout.findViewById(R.id.recommend_text);
            		smsTextView.setText(smsText);
            		
            		TextView inputTitleView = (TextView) recommendLayout.findViewById(R.id.recommend_input_title);
            		inputTitleView.setText(numberFieldLabel);            		
            		// The typed number is not checked, so an empty field still sends.
            		final EditText editText = (EditText) recommendLayout.findViewById(R.id.recommend_sms_number);
            		
            		Button button = (Button) recommendLayout.findViewById(R.id.recommend_send);
            		button.setText(wcs[0].name);
            		button.setOnClickListener(new OnClickListener() {
						public void onClick(View view) {
                    			// param must be non-null, since Hashtable rejects null keys. The
                    			// value stored is the field's Editable.
                    			Hashtable h = new Hashtable();
                    			h.put(param, editText.getText());
        		                // The recommend action always sends WCOMMAND_SEND, whatever id
        		                // wcs[0] carries; wcs[0] only supplies the button label.
        		                gm.getWrapperController().menuAction(WCommand.WCOMMAND_SEND, h);
						}//onClick
					});
            		
            		LinearLayout contentBoxes = wrapWithScrollView();
            		contentBoxes.addView(recommendLayout);
            		
            		playButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0)); 
	                playButton.setVisibility(View.INVISIBLE);
	                
	                navButtonHome.setVisibility(View.VISIBLE);
	                navButtonNext.setVisibility(View.INVISIBLE);
	                navButtonPrev.setVisibility(View.INVISIBLE);    
	                mainMenuLayout.setVisibility(View.VISIBLE); 
            	} else   
            	if (msg.getData().containsKey("text_menu")){
                    System.out.println("setContentView(text_menu)");
            		String title = msg.getData().getString("title");
            		ButtonControl[] bc = (ButtonControl[]) msg.getData().getSerializable("bc");

            		LinearLayout contentBoxes = wrapWithScrollView();
            		LinearLayout content;
            		TextView boxTitle;
            		ImageView iv;
            		TextView bodyText;
            		TextView strongText;
            		ImageButton ib;
            		
            		// With a null title nothing is added, and content_view holds only the empty
            		// scroll area.
            		if (title != null) {
                		content = (LinearLayout)inflater.inflate(R.layout.main_content_box, null);
                		boxTitle = (TextView) content.findViewById(R.id.content_box_title);
                		boxTitle.setText(title);


                		strongText = (TextView) content.findViewById(R.id.content_box_text_strong);
                		strongText.setText(bc[0].getTitle());

                		
                		bodyText = (TextView) content.findViewById(R.id.content_box_text);
                		bodyText.setText(bc[0].getText());

                		iv = (ImageView) content.findViewById(R.id.content_box_image);
                		
                		// Same image rule as the main menu boxes: a null string hides the
                		// ImageView.
                		if(bc[0].getImgBase64() != null) {
                            iv.setImageBitmap(GameLogic.getImageFromString(bc[0].getImgBase64()).getBitmap());
                			iv.setVisibility(View.VISIBLE);
                		} else {
                			iv.setVisibility(View.INVISIBLE);
                		}
                		
                        ib = (ImageButton) content.findViewById(R.id.content_box_more);
                		// The more button shows only for a non-blank URL. It sends WCOMMAND_LAUNCH_URL,
                		// and the URL itself is not passed along.
                		if (bc[0].getUrl() != null && bc[0].getUrl().trim().length() > 0) {
                			ib.setVisibility(View.VISIBLE);
                			ib.setOnClickListener(new OnClickListener(){
								public void onClick(View v) {
			    				      gm.getWrapperController().menuAction(WCommand.WCOMMAND_LAUNCH_URL);
								}
                			});
                		} else {
                			ib.setVisibility(View.INVISIBLE);
                		}
                		contentBoxes.addView(content);                		
            		}
            		
            		playButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0)); 
	                playButton.setVisibility(View.INVISIBLE);
	                navButtonHome.setVisibility(View.VISIBLE);

	                if(gm.findCommand(WCommand.WCOMMAND_NEXT)) {
		                navButtonNext.setVisibility(View.VISIBLE);
	                } else {
		                navButtonNext.setVisibility(View.INVISIBLE);	                	
	                }
	                if(gm.findCommand(WCommand.WCOMMAND_PREV)) {
		                navButtonPrev.setVisibility(View.VISIBLE);
	                } else {
		                navButtonPrev.setVisibility(View.INVISIBLE);	                	
	                }
	                
	                navButtonHome.setVisibility(View.VISIBLE);
	                mainMenuLayout.setVisibility(View.VISIBLE); 
            		
            	} else   
            	if (msg.getData().containsKey("show_popup")){
                    System.out.println("setContentView(show_alert)");
            		String text = msg.getData().getString("text");
            		final WCommand[] wcs = (WCommand[]) msg.getData().getSerializable("wcs");
            		
            		AlertDialog.Builder builder = new AlertDialog.Builder(com.lannolor.agave.Main.context);
            		// AlertDialog closes itself after a button click, so the positive button needs
            		// no explicit dismiss. setCancelable(false) stops back from closing it.
            		builder.setMessage(text)
            		       .setCancelable(false)
            		       .setPositiveButton(wcs[0].name , new DialogInterface.OnClickListener() {
            		           public void onClick(DialogInterface dialog, int id) {
            		                System.out.println("ON_CLICK: " + id);
            		                gm.getWrapperController().menuAction(wcs[0].id);
            		           }
            		       });
            		// A second command adds a negative button. With only one command the dialog
            		// has a single way out.
            		if (wcs.length > 1) {
                		builder.setNegativeButton(wcs[1].name, new DialogInterface.OnClickListener() {
            		           public void onClick(DialogInterface dialog, int id) {
            		                System.out.println("ON_CLICK: " + id);
            		        		gm.getWrapperController().menuAction(wcs[1].id);            		        		
            		                dialog.cancel();
            		           }
            		       });
            		}
            		AlertDialog alert = builder.create();
            		alert.show();
            		
            	} else   
            	if (msg.getData().containsKey("sms_popup")){
                    System.out.println("setContentView(sms_popup)");
            		String text = msg.getData().getString("text");
            		String buttonLabel = msg.getData().getString("buttonlabel");
            		
            		AlertDialog.Builder builder = new AlertDialog.Builder(com.lannolor.agave.Main.context);
            		builder.setMessage(text)
            		       .setCancelable(false)
            		       .setNegativeButton(buttonLabel, new DialogInterface.OnClickListener() {
               		           public void onClick(DialogInterface dialog, int id) {
                 		                System.out.println("ON_CLICK: " + id);
                 		                // This button only closes the dialog, and nothing is sent
                 		                // to the game.
                 		                dialog.cancel();
               		           }
            		       });
            		AlertDialog alert = builder.create();
            		alert.show();
            		
            	} else   
                	if (msg.getData().containsKey("operators_menu")){
                        System.out.println("setContentView(operators_menu)");
                		String title = msg.getData().getString("title");
                		String[] labels =  msg.getData().getStringArray("labels");
                		// As in list_menu, each dialog gets fresh flags. An item dialog closes
                		// after a tap, so one flag is normally set per dialog.
                		selectedTab = new boolean[labels.length];
                		// wcs is read only for the cancel button's label below.
                		final WCommand[] wcs = (WCommand[]) msg.getData().getSerializable("wcs");
                		
                		AlertDialog.Builder builder = new AlertDialog.Builder(com.lannolor.agave.Main.context);
                		builder.setTitle(title)
                		.setItems(labels, new DialogInterface.OnClickListener() {
                			public void onClick(DialogInterface dialog, int item) {
                				selectedTab[item] = true;
                				gm.getWrapperController().menuAction(WCommand.WCOMMAND_OK, selectedTab);
                			}
                		})
                		.setCancelable(false);

                		// The cancel button needs WCOMMAND_BACK to be offered and also needs wcs to
                		// have at least two entries, since its label comes from wcs[1].
                		if(gm.findCommand(WCommand.WCOMMAND_BACK)) {
                    		builder.setNegativeButton(wcs[1].name, new DialogInterface.OnClickListener() {
                		           public void onClick(DialogInterface dialog, int id) {
                		                System.out.println("ON_CLICK: " + id);
                		        		gm.getWrapperController().menuAction(WCommand.WCOMMAND_BACK);            		        		
                		                dialog.cancel();
                		           }
                		       });                			
                		}
                		AlertDialog alert = builder.create();
                		alert.show();                		
            	}else            		
            	if (msg.getData().containsKey("publish_stream")){
            		// The message's own bundle is reused as the feed parameters once the marker is
            		// removed. That leaves whichever of picture, link, name, caption and
            		// description were added.
            		final Bundle b = msg.getData();
            		b.remove("publish_stream");

            		// Asks for the publish_stream permission. Only onComplete goes on to post, and
            		// the three other outcomes resume gameplay directly.
            		facebook.authorize(Main.this, new String[] {"publish_stream"}, new Facebook.DialogListener() {
    					public void onCancel() {
    						System.out.println("AUTH CANCEL");
    						gm.startGamePlay();
    					}

    					public void onFacebookError(FacebookError fe) {
    						System.out.println("AUTH FB ERROR: " + fe.toString());
    						gm.startGamePlay();
    					}

    					public void onError(DialogError de) {
    						System.out.println("AUTH ERROR: " + de.toString());
    						gm.startGamePlay();
    					}

    					public void onComplete(Bundle bundle) {
    						System.out.println("AUTH COMPLETE: " + bundle.toString());
    						publishStream(b, Main.this);
    					}
    				});            		                    		                    		
            	}else
            	if (msg.getData().containsKey("numberFieldLabel")){
            		// Sets the hint without touching the phone field's text or visibility.
            		phoneNumberField.setHint(msg.getData().getString("numberFieldLabel"));
            	}
            }
        };		
		

	}

	public void showPhoneInput() {
		// Shows the field with whatever text it holds. hidePhoneInput empties it, so after a hide
		// the field reappears blank.
		phoneNumberField.setVisibility(View.VISIBLE);
		}

		public void hidePhoneInput() {
		phoneNumberField.setVisibility(View.INVISIBLE);
		phoneNumberField.setText("");
		}
		
		/**
		 * These lifecycle overrides only log before and after calling the parent method and add no
		 * behavior of their own.
		 */
		public void onStart() {
		System.out.println("com.lannolor.mof.Main.onStart start");
		super.onStart();
		
		
		

		System.out.println("com.lannolor.mof.Main.onStart finish");
		}
		public void onResume() {
		System.out.println("com.lannolor.mof.Main.onResume start");

		super.onResume();

		
		System.out.println("com.lannolor.mof.Main.onResume finish");
		}
		public void onPause() {
		System.out.println("com.lannolor.mof.Main.onPause start");

		super.onPause();

		
		System.out.println("com.lannolor.mof.Main.onPause finish");
		}
		
		public void onDestroy() {
		System.out.println("com.lannolor.mof.Main.onDestroy start");
		super.onDestroy();
		
		
		System.out.println("com.lannolor.mof.Main.onDestroy finish");	
		}
		
		public void onStop() {
		System.out.println("com.lannolor.mof.Main.onStop start");

		super.onStop();			
		
		System.out.println("com.lannolor.mof.Main.onStop finish");		

		}
		
		 /**
		  * Runs from a SHOW_NICK_INPUT message and recomputes the centering from the current
		  * MainLogic size, with the same formula as initPhoneInput.
		  */
		 public void showNickInput() {
             nickField.setWidth( MainLogic.width*3/5);
             int leftPadding = MainLogic.width/5; 
             int topPadding = MainLogic.height/2-(MainLogic.height/7);
             
             nickLayout.setPadding(leftPadding, topPadding, leftPadding, 0);
             
             // nickInput must have been set through setNickInput before this runs. A null or empty
             // nick shows the hint MainLogic.strings[35] and leaves the text as it is. Otherwise
             // the nick becomes the text.
             if(nickInput.getNick() == null || nickInput.getNick().equals("")) 
                    nickField.setHint(MainLogic.strings[35]); 
             else
                    nickField.setText(nickInput.getNick());      
             nickField.setVisibility(View.VISIBLE);
       }
       
   	/**
   	 * Also clears the text, so a later showNickInput with no saved nick shows only the hint.
   	 */
   	public void hideNickInput() {
   		nickField.setVisibility(View.INVISIBLE);
   		nickField.setText("");
   		}
		
}
