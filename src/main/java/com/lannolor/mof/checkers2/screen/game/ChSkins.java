/*
 * Tracks which of the three extra board skins are locked and persists that state, plus a rotating
 * buy-offer counter, through IData slots 9 to 12. Construction loads the stored values, or writes
 * first-run defaults when loading fails. The sprite getters return whatever the sprite manager
 * currently holds and never read currentSkinNumber. The offer methods decide when a purchase
 * prompt appears and which locked skin it shows.
 */
package com.lannolor.mof.checkers2.screen.game;

import com.lannolor.agave.IData;
import com.lannolor.agave.ui.Sprite;
import com.lannolor.mof.checkers2.screen.ChSpriteManager;

import java.util.Hashtable;
import java.util.Random;

public class ChSkins {

	private int currentSkinNumber;
	
	/**
	 * Index 0 is the free skin and is always false; indexes 1 to SKIN_AMOUNT map to slots 9 to 11.
	 */
	private boolean[] skinLocks;
	private boolean bought;
	private int skinBuyOffer;
	private boolean offerFromContinueMenu;
	public static final int SKIN_AMOUNT = 3;
	private IData gData;

	public ChSkins(IData gData) {
		this.gData = gData;
		currentSkinNumber = 0;
		initSkinLocks();
	}
	
	private void initSkinLocks() {
		skinLocks = new boolean[1 + SKIN_AMOUNT];
		skinLocks[0] = false;
		try{
			for(int i = 1; i < skinLocks.length; i++) {
				// Skin i reads slot 8 + i, so skin 1 reads slot 9 and skin 3 reads slot 11; any
				// non-zero value means locked.
				skinLocks[i] = (gData.loadAsInt(8 + i) != 0); 
			}
			skinBuyOffer = gData.loadAsInt(12);
		}catch(IndexOutOfBoundsException e) {
			//first run;
			for(int i = 1; i < skinLocks.length; i++) {
				skinLocks[i] = true;
			}
			skinBuyOffer = 0;
			// First run stores 1 (locked) for each paid skin and 0 for the offer counter.
			gData.save(1, 9);
			gData.save(1, 10);
			gData.save(1, 11);
			gData.save(0, 12);
		}
	}
	
	public void saveLock(int menuId, boolean lock) {
		// Only unlocking is applied; passing true changes nothing in memory or storage.
		if(!lock) {
			skinLocks[menuId] = lock;
			switch(menuId) {
			case 1: gData.save(0, 9);
					break;
			case 2:	gData.save(0, 10);
					break;
			case 3:	gData.save(0, 11);
					break;
			}
		}
	}
	
	private void saveSkinBuyOffer() {
		gData.save(skinBuyOffer, 12);
	}
	
	public void initSkinBought() {
		bought = false;
	}
	
	public void setCurrentSkinNumber(int skinNumber) {
		currentSkinNumber = skinNumber;
	}
	
	public int getCurrentSkinNumber() {
		return currentSkinNumber;
	}
	
	private Sprite getCurrentWAnim() {
		return ChSpriteManager.getInstance().getGameplaySkinWAnim();
	}
	
	private Sprite getCurrentWKingAnim() {
		return ChSpriteManager.getInstance().getGameplaySkinWKingAnim();
	}

	private Sprite getCurrentBAnim() {
		return ChSpriteManager.getInstance().getGameplaySkinBAnim();
	}

	private Sprite getCurrentBKingAnim() {
		return ChSpriteManager.getInstance().getGameplaySkinBKingAnim();
	}
	
	public Sprite getCurrentCheckboard() {
		return ChSpriteManager.getInstance().getGameplaySkinCheckboard();
	}

	public Sprite getCurrentCheckerIcon() {
		return ChSpriteManager.getInstance().getGameplaySkinPawns();
	}
	
	public Sprite getCurrentAnim(int explosionFrameNumber) {
		Sprite current;
		// 0 gives WAnim, 1 BAnim, 2 WKingAnim, and any other value BKingAnim.
		switch (explosionFrameNumber) {
			case 0:
				current = getCurrentWAnim();
				break;
			case 1:
				current = getCurrentBAnim();
				break;
			case 2:
				current = getCurrentWKingAnim();
				break;
			default:
				current = getCurrentBKingAnim();
				break;
		}
		return current;
	}

	public boolean[] getSkinLocks() {
		return skinLocks;
	}
	
	public boolean isSkinLocked(int menuId) {
		return skinLocks[menuId];
	}
	
	public Hashtable prepareSkinSms(int menuId) {
		Hashtable ht = new Hashtable();
		// The key "SK" carries the one-based value, so menuId 2 is sent as "3".
		ht.put("SK", String.valueOf(menuId + 1));
		return ht;
	}

	public boolean isBought() {
		return bought;
	}

	public void setBought(boolean bought) {
		this.bought = bought;
	}
	
	public boolean offerSkinToBuy() {
		// The counter cycles 0, 1, 2 and is saved on every call, so an offer comes up once every
		// third call and only while some skin is still locked.
		skinBuyOffer = (skinBuyOffer+1)%SKIN_AMOUNT;
		saveSkinBuyOffer();
		offerFromContinueMenu = (skinBuyOffer%3 == 0);
		return (offerFromContinueMenu) && (getLockedSkinsCount() > 0);
	}

	private int getLockedSkinsCount() {
		int result = 0;
		for(int i = 1; i < skinLocks.length; i++) {
			if(skinLocks[i]) result++;
		}
		return result;
	}

	public int randomizeLockedSkinMenu() {
		int lockedSkins = getLockedSkinsCount();
		Random rand = new Random();
		// At least one skin must be locked, or the modulo divides by zero.
		int skin = Math.abs(rand.nextInt())%lockedSkins;
		int iLocked = 0;
		// Counts locked skins in order; with skins 2 and 3 locked and skin = 1, skin 2 is skipped
		// and skin 3 returns 215.
		for(int i = 1; i < skinLocks.length; i++) {
			if(skinLocks[i]) {
				if(iLocked == skin) {
					//id menu oferty wylosowanego skina
					switch(i) {
					case 1: return 213;
					case 2: return 214;
					case 3: return 215;
					}
				}else iLocked++;
			}
		}
		return -1;
	}

	public boolean isOfferFromContinueMenu() {
		return offerFromContinueMenu;
	}

	public void setOfferFromContinueMenu(boolean offerFromContinueMenu) {
		this.offerFromContinueMenu = offerFromContinueMenu;
	}
	
}
