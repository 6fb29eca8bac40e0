/*
 * Names a virtual good by its id and payment-level id. Quantity stays "1" unless a value is given,
 * and getQuantity parses it as an int.
 */
package com.lannolor.wrapper;

public class VirtualGood {

  String id;
  String paymentLevel;
  String quantity = "1";
	
	VirtualGood(String id, String paymentLevel, String quantity) {		
		this.id = id;
		this.paymentLevel = paymentLevel;
		if (quantity != null) this.quantity = quantity;
	}
 
	public String getId() {
		return id;
	}
	
	public int getQuantity() {
		return Integer.parseInt(quantity);
	}
}
