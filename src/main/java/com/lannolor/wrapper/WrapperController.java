package com.lannolor.wrapper;

import android.util.Xml;

import com.lannolor.agave.IHttpConnection;
import com.lannolor.agave.ISMSConnection;
import com.lannolor.agave.ISystemFactory;
import com.lannolor.agave.MainLogic;
import com.lannolor.agave.net.IHttpListener;
import com.lannolor.agave.net.ISMSListener;

import java.io.StringReader;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;

/**
 * Drives the portal's screens through the WrapperMenuProvider: the tabs, the home page with the
 * leaderboard and news teasers, news, leaderboard, more games, the profile form and the recommend
 * form, and the SMS billing of the game's purchases. Portal data comes from GET requests to the
 * portal URL, one record a line with its fields split by '|'; the billing config is the XML that
 * Country.toXml writes.
 */
public class WrapperController implements IHttpListener, ISMSListener {

	public static final int TAB_HOME = -1;
	public static final int TAB_PLAY = 0;
	public static final int TAB_PROFILE = 1;
	public static final int TAB_LEADERBOARD = 2;
	public static final int TAB_NEWS = 3;
	public static final int TAB_MORE_GAMES = 4;
	public static final int TAB_RECOMMEND = 5;

	/** Modes of WrapperEventListener.smsNotify. */
	public static final int SMS_RECOMMEND_SENT = 1;
	public static final int SMS_RECOMMEND_FAILED = 2;
	public static final int SMS_BILLING_SENT = 3;
	public static final int SMS_BILLING_FAILED = 4;
	public static final int SMS_BILLING_CONFIRMED = 5;

	/** The screen that shows the operators of a purchase. */
	private static final int SCREEN_OPERATORS = 10;

	private static final int LEADERBOARD_PAGE_SIZE = 10;

	// texts in MainLogic.strings
	private static final int T_PLAY = 93, T_PROFILE = 94, T_LEADERS = 95, T_NEWS = 96, T_GAMES = 97,
			T_INVITE = 98, T_LEADERBOARD = 99, T_MORE_GAMES = 100, T_WAIT = 101, T_OK = 102,
			T_SEND = 103, T_CANCEL = 104, T_MAIL = 105, T_PASSWORD = 106, T_NICK = 107,
			T_NEWSLETTER = 108, T_YOUR_PROFILE = 109, T_RECOMMEND = 110, T_PHONE = 111,
			T_RECOMMEND_SMS = 112, T_CONNECTION_FAILED = 113, T_OPERATOR = 114;

	private static final String[] PROFILE_PARAMS = { "mail", "pass", "nick", "newsletter" };
	private static final String RECOMMEND_PARAM = "number";

	private final WrapperMenuProvider provider;
	private final WrapperEventListener listener;
	private final ISystemFactory factory;
	private final String portalUrl;
	private final ISMSConnection sms;

	private String nick;
	/**
	 * The screen ids steer both show() and the list picks. SCREEN_OPERATORS is 10, so it never
	 * equals a tab id.
	 */
	private int screen = TAB_HOME;
	private String request;
	private String[][] news;
	private String[][] leaderboard;
	private String[][] games;
	/** The news item or the leaderboard page shown. */
	private int page;
	private boolean[] listSelection;
	private int listChoice;

	private Country country;
	private Operator[] operators;
	private String purchaseGood;
	private Hashtable purchaseParams;
	/** The payment level whose confirmation SMS is awaited; null while no purchase is sent. */
	private PaymentLevel pendingPayment;
	/**
	 * Tells notifySmsSent which flow the result belongs to. It is set before every send.
	 */
	private boolean billingSms;

	public WrapperController(WrapperMenuProvider provider, WrapperEventListener listener,
			ISystemFactory factory, String portalUrl) {
		this.provider = provider;
		this.listener = listener;
		this.factory = factory;
		this.portalUrl = portalUrl;
		// The server side is opened so the confirmation SMS of a purchase reaches
		// notifySmsReceived. Any failure stops construction rather than leaving a controller
		// without SMS.
		try {
			sms = factory.createSmsConnection(0);
			sms.setListener(this);
			sms.openClient();
			sms.openServer(ISMSConnection.PORT_UNDEFINED);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String text(int id) {
		return MainLogic.strings[id];
	}

	private static WCommand[] commands(int... ids) {
		WCommand[] result = new WCommand[ids.length];
		for (int i = 0; i < ids.length; i++) {
			// Send is labelled Send, Back is labelled Cancel, and every other command, next and
			// previous included, is labelled OK.
			int label = ids[i] == WCommand.WCOMMAND_SEND ? T_SEND
					: ids[i] == WCommand.WCOMMAND_BACK ? T_CANCEL : T_OK;
			result[i] = new WCommand(text(label), ids[i]);
		}
		return result;
	}

	/** Hands the tabs to the provider: [0] Play, then the five portal buttons. */
	public void start() {
		provider.createTabs(new TabControl[] { new TabControl(text(T_PLAY), 9, TAB_PLAY),
				new TabControl(text(T_PROFILE), 39, TAB_PROFILE),
				new TabControl(text(T_LEADERS), 25, TAB_LEADERBOARD),
				new TabControl(text(T_NEWS), 23, TAB_NEWS),
				new TabControl(text(T_GAMES), 24, TAB_MORE_GAMES),
				new TabControl(text(T_INVITE), 38, TAB_RECOMMEND) });
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	/** Opens a tab; TAB_HOME is the home page. */
	public void switchTab(int id) {
		screen = id;
		// A new tab starts on the first news item or the first leaderboard page.
		page = 0;
		switch (id) {
		case TAB_PLAY:
			listener.requestContinue();
			break;
		case TAB_PROFILE:
			provider.createUserForm(text(T_YOUR_PROFILE),
					new String[] { text(T_MAIL), text(T_PASSWORD), text(T_NICK), text(T_NEWSLETTER) },
					new String[] { "", "", nick == null ? "" : nick, String.valueOf(false) },
					new int[] { WrapperMenuProvider.TYPE_INPUT_TEXT, WrapperMenuProvider.TYPE_INPUT_PASSWORD,
							WrapperMenuProvider.TYPE_INPUT_TEXT, WrapperMenuProvider.TYPE_CHECKBOX_REMEMBER },
					commands(WCommand.WCOMMAND_SEND), PROFILE_PARAMS);
			break;
		case TAB_RECOMMEND:
			provider.createRecommendMenu(text(T_RECOMMEND), text(T_RECOMMEND_SMS), text(T_PHONE),
					commands(WCommand.WCOMMAND_SEND), RECOMMEND_PARAM);
			break;
		case TAB_NEWS:
			fetch("news", "");
			break;
		case TAB_MORE_GAMES:
			fetch("games", "");
			break;
		default:
			// the home page shows the leaderboard first, then the news
			news = null;
			fetch("leaderboard", "");
		}
	}

	public void menuAction(int id) {
		switch (id) {
		case WCommand.WCOMMAND_NEXT:
			// The page is not bounded here. pageCommands offers next and previous only when such a
			// page exists.
			page++;
			show();
			break;
		case WCommand.WCOMMAND_PREV:
			page--;
			show();
			break;
		case WCommand.WCOMMAND_LAUNCH_URL:
			// Field 2 of a news line is its url. Launch is offered only when that field is not
			// empty.
			listener.goToURL(news[page][2]);
			break;
		case WCommand.WCOMMAND_BACK:
			// Leaving the operator list ends the purchase as failed. No SMS has been sent at that
			// point.
			if (screen == SCREEN_OPERATORS) {
				listener.smsNotify(SMS_BILLING_FAILED);
			}
			break;
		}
	}

	/**
	 * A row of a list was picked. The provider keeps the flags of earlier picks on the same list
	 * set, so the pick is the flag that was not set before.
	 */
	public void menuAction(int id, boolean[] selected) {
		// Example: flags before {F,T,F}, now {T,T,F}, so the pick is row 0. If no new flag is set,
		// the previous choice stays.
		for (int i = 0; i < selected.length; i++) {
			if (selected[i] && (listSelection == null || !listSelection[i])) {
				listChoice = i;
			}
		}
		// A copy is kept, so later changes the provider makes to its array do not alter the flags
		// compared next time.
		listSelection = selected.clone();
		if (screen == SCREEN_OPERATORS) {
			sendPurchase(operators[listChoice]);
		} else if (screen == TAB_MORE_GAMES) {
			listener.goToURL(games[listChoice][1]);
		}
	}

	/** The profile form registers at the portal; the recommend form sends its SMS. */
	public void menuAction(int id, Hashtable values) {
		if (screen == TAB_PROFILE) {
			StringBuffer query = new StringBuffer();
			for (int i = 0; i < PROFILE_PARAMS.length; i++) {
				query.append(i == 0 ? "" : "&").append(PROFILE_PARAMS[i]).append('=')
						.append(URLEncoder.encode(values.get(PROFILE_PARAMS[i]).toString()));
			}
			query.append("&games=").append(listener.gamesPlayed());
			fetch("register", query.toString());
		} else if (screen == TAB_RECOMMEND) {
			// Cleared before sending, so the send result is reported as a recommend result.
			billingSms = false;
			sms.send(values.get(RECOMMEND_PARAM).toString(), 0, text(T_RECOMMEND_SMS));
		}
	}

	/**
	 * Buys by SMS: the portal's billing config gives the country's operators, the user picks one
	 * when there are several, and the SMS "keyword params" goes to the shortcode of the operator's
	 * payment level: the score level when virtualGood is null, else the virtual good's level. The
	 * listener hears SMS_BILLING_SENT once the SMS is out and SMS_BILLING_CONFIRMED only when the
	 * confirmation SMS from that shortcode arrives.
	 */
	public void purchase(String virtualGood, Hashtable params) {
		purchaseGood = virtualGood;
		purchaseParams = params;
		// Cleared so readBilling takes the first country of this new config.
		country = null;
		fetch("billing", "");
	}

	private void choosePaymentOperator() {
		Vector names = country.getOperatorNames();
		operators = new Operator[names.size()];
		String[] labels = new String[operators.length];
		for (int i = 0; i < operators.length; i++) {
			labels[i] = (String) names.elementAt(i);
			operators[i] = country.getOperatorByName(labels[i]);
		}
		// With one operator no list is shown. With none, an empty list is shown.
		if (operators.length == 1) {
			sendPurchase(operators[0]);
		} else {
			screen = SCREEN_OPERATORS;
			listSelection = null;
			provider.createListMenu(text(T_OPERATOR), null, labels, false,
					commands(WCommand.WCOMMAND_OK, WCommand.WCOMMAND_BACK));
		}
	}

	private void sendPurchase(Operator operator) {
		PaymentLevel level = purchaseGood == null ? operator.getScorePaymentLevel()
				: operator.getPaymentLevelById(country.getVirtualGoodById(purchaseGood).paymentLevel);
		StringBuffer message = new StringBuffer(level.keyword);
		// Example: keyword "BUY" and params {lvl=3} give "BUY lvl=3". With several params, their
		// order follows the Hashtable and is not fixed.
		for (Enumeration keys = purchaseParams.keys(); keys.hasMoreElements();) {
			Object key = keys.nextElement();
			message.append(' ').append(key).append('=').append(purchaseParams.get(key));
		}
		// Set before the send, so a failed send can clear it and a confirmation can be matched
		// against its shortcode.
		pendingPayment = level;
		billingSms = true;
		sms.send(level.shortcode, 0, message.toString());
	}

	private void fetch(String path, String query) {
		// Only the latest request is remembered, and notifyHttpResponse routes the answer by it.
		request = path;
		provider.createProgressBar(text(T_WAIT), new WCommand[0]);
		IHttpConnection connection = factory.createHttpConnection(portalUrl + "/" + path, IHttpConnection.GET);
		connection.setListener(this);
		connection.send(query);
	}

	public void dataDownloaded(int receivedBytes, int totalBytes) {
		// A percentage: 512 of 2048 bytes gives 25.
		provider.updateProgressBar(receivedBytes * 100 / totalBytes);
	}

	public void notifyHttpResponse(int connectionStatus, int httpStatus, String response) {
		if (connectionStatus != IHttpConnection.STATUS_OK) {
			// A failed billing fetch ends the purchase as failed, and the popup is shown as well.
			if (request.equals("billing")) {
				listener.smsNotify(SMS_BILLING_FAILED);
			}
			// An httpStatus of 0 means no HTTP answer, so the response text is shown instead.
			provider.showPopup(text(T_CONNECTION_FAILED) + " " + (httpStatus != 0 ? "HTTP " + httpStatus : response),
					text(T_OK), commands(WCommand.WCOMMAND_OK));
			return;
		}
		// The billing answer is XML, not line records, so it is handled before the split.
		if (request.equals("billing")) {
			readBilling(response);
			choosePaymentOperator();
			return;
		}
		// A blank response gives no rows, not one empty row, because "".split would return [""].
		String[] lines = response.trim().length() == 0 ? new String[0] : response.trim().split("\n");
		String[][] rows = new String[lines.length][];
		for (int i = 0; i < lines.length; i++) {
			// A limit of -1 keeps trailing empty fields, so "title|text||" still has four fields
			// and field 3 exists.
			rows[i] = lines[i].split("\\|", -1);
		}
		if (request.equals("register")) {
			// The register answer's message is the second field of its first line.
			provider.showPopup(rows[0][1], text(T_OK), commands(WCommand.WCOMMAND_OK));
		} else if (request.equals("games")) {
			games = rows;
		} else if (request.equals("leaderboard")) {
			leaderboard = rows;
		} else {
			news = rows;
		}
		// The home page first gets the leaderboard, then the news, and is shown only after both
		// have arrived.
		if (screen == TAB_HOME && news == null) {
			fetch("news", "");
		} else {
			show();
		}
	}

	private void show() {
		switch (screen) {
		case TAB_HOME:
			// Box 0 holds the leaderboard leader, followed by one box per news item. Three news
			// items make four boxes.
			String[] titles = new String[1 + news.length];
			ButtonControl[] boxes = new ButtonControl[titles.length];
			titles[0] = text(T_LEADERBOARD);
			boxes[0] = leaderboard.length == 0 ? new ButtonControl("", "", null, null)
					: new ButtonControl("1. " + leaderboard[0][0], leaderboard[0][1], null, null);
			for (int i = 0; i < news.length; i++) {
				titles[i + 1] = text(T_NEWS);
				boxes[i + 1] = newsBox(i);
			}
			provider.createMainMenu(titles, boxes, new WCommand[0]);
			break;
		case TAB_NEWS:
			// With no news, no screen is created.
			if (news.length > 0) {
				provider.createTextMenu(text(T_NEWS), newsBox(page), pageCommands(page < news.length - 1,
						news[page][2].length() > 0 ? WCommand.WCOMMAND_LAUNCH_URL : WCommand.WCOMMAND_NONE));
			}
			break;
		case TAB_LEADERBOARD:
			// Example: page 2 of 25 rows gives first 20 and size 5, so ranks 21 to 25 are shown
			// and Next is not offered.
			int first = page * LEADERBOARD_PAGE_SIZE;
			int size = Math.min(LEADERBOARD_PAGE_SIZE, leaderboard.length - first);
			String[] names = new String[size];
			String[] scores = new String[size];
			String[] countries = new String[size];
			for (int i = 0; i < size; i++) {
				names[i] = leaderboard[first + i][0];
				scores[i] = leaderboard[first + i][1];
				countries[i] = leaderboard[first + i][2];
			}
			provider.createLeaderboard(text(T_LEADERBOARD), first + 1, names, scores, countries,
					pageCommands(first + size < leaderboard.length, WCommand.WCOMMAND_NONE));
			break;
		case TAB_MORE_GAMES:
			String[] labels = new String[games.length];
			for (int i = 0; i < games.length; i++) {
				labels[i] = games[i][0];
			}
			// A fresh list restarts the pick tracking, so the new flags are not compared with an
			// older list's flags.
			listSelection = null;
			provider.createListMenu(text(T_MORE_GAMES), null, labels, false, commands(WCommand.WCOMMAND_OK));
			break;
		}
	}

	/** Next while there is a next page, previous while there is a previous one, and extra. */
	private WCommand[] pageCommands(boolean next, int extra) {
		// At most three commands: next, previous and extra.
		int[] ids = new int[3];
		int count = 0;
		if (next) {
			ids[count++] = WCommand.WCOMMAND_NEXT;
		}
		if (page > 0) {
			ids[count++] = WCommand.WCOMMAND_PREV;
		}
		if (extra != WCommand.WCOMMAND_NONE) {
			ids[count++] = extra;
		}
		return commands(Arrays.copyOf(ids, count));
	}

	/** A news line is: title|text|url|image in base64. */
	private ButtonControl newsBox(int i) {
		// An image is passed only when the field is not empty and the listener wants images.
		String image = news[i][3].length() > 0 && listener.downloadImages() ? news[i][3] : null;
		return new ButtonControl(news[i][0], news[i][1], image, news[i][2]);
	}

	/** Reads the billing config; purchases use its first country. */
	private void readBilling(String xml) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			Country current = null;
			Operator operator = null;
			// Only start tags matter. An o before any c, or an sm, s or l before any o, has no
			// parent and throws.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				String tag = parser.getName();
				if (tag.equals("c")) {
					current = new Country(attribute(parser, "n"), attribute(parser, "curr"), attribute(parser, "mc"));
					// Later countries are parsed but only the first is kept.
					if (country == null) {
						country = current;
					}
				} else if (tag.equals("o")) {
					operator = new Operator(attribute(parser, "n"), attribute(parser, "id"), attribute(parser, "mn"));
					current.addOperator(operator);
				} else if (tag.equals("sm")) {
					operator.addSmsc(parser.nextText());
				} else if (tag.equals("s") || tag.equals("l")) {
					operator.addPaymentLevel(new PaymentLevel(attribute(parser, "id"), attribute(parser, "k"),
							attribute(parser, "sc"), attribute(parser, "pr"), attribute(parser, "bt"),
							tag.equals("s") ? PaymentLevel.PAYMENT_LEVEL_TYPE_SCORE
									: PaymentLevel.PAYMENT_LEVEL_TYPE_VIRTUAL_GOOD));
				} else if (tag.equals("vg")) {
					current.addVirtualGood(new VirtualGood(attribute(parser, "id"), attribute(parser, "l"),
							attribute(parser, "q")));
				}
			}
		} catch (Exception e) {
			// Any parse error leaves notifyHttpResponse as this exception, so no operator list is
			// shown.
			throw new IllegalArgumentException("bad billing config", e);
		}
	}

	private static String attribute(XmlPullParser parser, String name) {
		// No namespace is used. A missing attribute gives null.
		return parser.getAttributeValue(null, name);
	}

	public void notifySmsSent(int result, String info) {
		boolean sent = result == ISMSListener.SEND_OK;
		if (billingSms) {
			// A failed billing send clears the pending level, so no later SMS can confirm it.
			if (!sent) {
				pendingPayment = null;
			}
			listener.smsNotify(sent ? SMS_BILLING_SENT : SMS_BILLING_FAILED);
		} else {
			listener.smsNotify(sent ? SMS_RECOMMEND_SENT : SMS_RECOMMEND_FAILED);
		}
	}

	/** Only an SMS from the shortcode of the purchase under way confirms it. */
	public void notifySmsReceived(String sender, String message) {
		// Only the sender is checked, not the message. Clearing the pending level makes a second
		// confirmation go unheard.
		if (pendingPayment != null && pendingPayment.shortcode.equals(sender)) {
			pendingPayment = null;
			listener.smsNotify(SMS_BILLING_CONFIRMED);
		}
	}
}
