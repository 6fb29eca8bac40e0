package com.lannolor.wrapper;

/**
 * Represents a payment level
 */
class PaymentLevel {

	/*
	 * Payment Level Type for score payment levels
	 */	
	static final int PAYMENT_LEVEL_TYPE_SCORE = 0;
	
	/*
	 * Payment Level Type for virtual good payment levels
	 */
	static final int PAYMENT_LEVEL_TYPE_VIRTUAL_GOOD = 1;
	
	/*
	 * Billing type 'DO'
	 */
	static final String BILLING_TYPE_DO = "DO";
	
	/*
	 * Billing type 'MO'
	 */
	static final String BILLING_TYPE_MO = "MO";
	
	/*
	 * Billing type 'MT'
	 */
	static final String BILLING_TYPE_MT = "MT";
	
	/*  Id   */
	String id;
	
	
	/* Keyword */
	String keyword;
	
	/*
	 * Shortcode
	 */
	String shortcode;
	
	/*
	 * Price
	 */
	String price;
	
	/**
	 * Billing type
	 */
	String billingType;
	
	/**
	 * Payment Level Type
	 */
	int paymentLevelType;
		
	public PaymentLevel(String id, String keyword, String shortcode, String price, 
			String billingType, int paymentLevelType) {
		this.id = id;
		this.keyword = keyword;
		this.shortcode = shortcode;		
		this.price = price;		
		// Billing type is upper-cased so it can be compared with the BILLING_TYPE constants. A
		// null billingType throws here.
		this.billingType = billingType.toUpperCase();
		this.paymentLevelType = paymentLevelType;
	}
	
}
