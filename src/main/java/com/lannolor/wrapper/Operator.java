/*
 * Describes one mobile operator: its network codes, its smsc numbers and its payment levels, and
 * serialises them to an XML element that nests inside the country's element. The constructor
 * splits a comma list of network codes into a Vector. containsMnc matches against that Vector
 * exactly, and toXml joins it back with commas. Payment levels are keyed by id, and both the score
 * lookup and the XML output walk them in Hashtable order.
 */
package com.lannolor.wrapper;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Represents a mobile operator
 */
class Operator {

  /**
   * The country this operator is based in
   */
  Country country;
	
	/**
	 * Operator name 
	 */
	String name;
	
	/**
	 * Operator ID
	 */
	String id;
	
	/**
	 * Available smsc numbers
	 */
	private Vector /*of String*/ _smsc;
	
	/**
	 * Available payment levels by id
	 */
	private Hashtable /*id -> PaymentLevel */ _paymentLevels;
	
	/**
	 * Available Mobile Network Codes for this operator
	 */
	private Vector /* of String */ _mnc;
	
	Operator(String name, String id, String mnc) {
		this.name = name;
		this.id = id;
		_smsc = new Vector();
		_paymentLevels = new Hashtable();
		_mnc = new Vector();
		
		// mnc is a comma separated list
		if (mnc != null && mnc.length() > 0) {
			// For "01,02,03" the loop adds 01 and then 02, and the remainder 03 is added after the
			// loop. Entries are not trimmed, and "01,,02" keeps an empty middle entry.
			for(int i = mnc.indexOf(","); i >= 0; i = mnc.indexOf(",")) {
				_mnc.addElement(mnc.substring(0, i));
				mnc = mnc.substring(i + 1, mnc.length());			
			}			
			_mnc.addElement(mnc);
		}
	}
	
	void addSmsc(String smsc) {		
		_smsc.addElement(smsc);
	}
	
	Enumeration getSmsc() {
		return _smsc.elements();
	}
	
	void addPaymentLevel(PaymentLevel paymentLevel) {
		_paymentLevels.put(paymentLevel.id, paymentLevel);
	}
	
	Enumeration getPaymentLevels() {
		return _paymentLevels.elements();
	}
	
	PaymentLevel getPaymentLevelById(String id) {
		return (PaymentLevel)_paymentLevels.get(id);
	}
	
	/**
	 * Returns the first score-type level found, or null if there is none.
	 */
	PaymentLevel getScorePaymentLevel() {
		PaymentLevel result = null;
		for (Enumeration e = getPaymentLevels(); e.hasMoreElements();) {
			PaymentLevel item = (PaymentLevel)e.nextElement();
			if (item.paymentLevelType == PaymentLevel.PAYMENT_LEVEL_TYPE_SCORE) {
				result = item;
				break;
			}
		}
		return result;
	}
	
	Enumeration getMnc() {
		return _mnc.elements();
	}
	
	boolean containsMnc(String mnc) {
		return _mnc.contains(mnc);
	}
	
	public boolean equals(Object o) {
		Operator other = (Operator)o;
		return other.name.equals(name) && other.id.equals(id);
	}
	
	public String toString() {
		return name;
	}
	
	String toXml() {
		StringBuffer buff = new StringBuffer();
		buff.append("<o id=\"").append(id).append("\" n=\"").append(name).append("\" mn=\"");
		Enumeration e = getMnc();
		// This guard makes deleteCharAt strip a trailing comma only when one was written. With no
		// codes it would instead remove the opening quote of mn.
		if (e.hasMoreElements()) {			
			while (e.hasMoreElements()) {
				buff.append((String)e.nextElement()).append(",");
			}
			buff.deleteCharAt(buff.length() - 1);
		}
		buff.append("\">");
		e = getSmsc();
		while (e.hasMoreElements()) {
			buff.append("<sm>").append((String)e.nextElement()).append("</sm>");
		}
		
		e = getPaymentLevels();		
		while (e.hasMoreElements()) {
			PaymentLevel pl = (PaymentLevel)e.nextElement();
			// Score levels become <s .../> and every other type becomes <l .../>, for example <s
			// id="1" k="K" sc="123" pr="1" bt="MO"/>.
			buff.append("<")
				.append(pl.paymentLevelType == PaymentLevel.PAYMENT_LEVEL_TYPE_SCORE ? "s" : "l")
				.append(" ")
				.append("id=\"").append(pl.id)				
				.append("\" k=\"").append(pl.keyword)
				.append("\" sc=\"").append(pl.shortcode)
				.append("\" pr=\"").append(pl.price)
				.append("\" bt=\"").append(pl.billingType)
				.append("\"/>");
		}
		buff.append("</o>");
		return buff.toString();
				
	}
	
}
