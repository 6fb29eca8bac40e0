/*
 * Holds one country's operators and virtual goods, each in a Hashtable keyed by id, and serialises
 * the whole tree to a compact XML string. Adding an operator sets the operator's country
 * back-link. toXml writes each operator's markup through Operator.toXml and then appends the
 * virtual-good elements. Hashtable enumeration order is unspecified, so the order of elements in
 * the XML is not fixed, and neither is which operator a name search finds first.
 */
package com.lannolor.wrapper;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Represents a country
 */
class Country {
	
	/**
	 * Country name
	 */
	String name;
	
	/**
	 * Country currency
	 */
	String currency;

	/**
	 * Mobile Country Code
	 */
	public String mcc;
	
	/**
	 * Double Opt-In answer
	 */
	String doubleOptAnswer;
	
	/**
	 * Double Opt-In keyword
	 */
	String doubleOptKeyword;
	
	
	/**
	 * Operators matching to this country
	 */
	private Hashtable /* id -> Operator */ _operators;
	
	/**
	 * Virtual Goods matching for this country
	 */
	private Hashtable /* id -> VirtualGood */ _virtualGoods; 
	
			
	Country(String name, String currency, String mcc) {
		this.name = name;
		this.currency = currency;
		// A null code becomes empty, so toXml writes mc="" rather than the text null.
		this.mcc = (mcc == null) ? "" : mcc;
		_operators = new Hashtable();
		_virtualGoods = new Hashtable();
	}
	
	void addOperator(Operator operator) {
		operator.country = this;
		// Ids are the keys, so adding a second operator with the same id replaces the first one.
		_operators.put(operator.id, operator);
	}
	
	Vector getOperatorNames() {
		Vector v = new Vector();
		for (Enumeration e = getOperators(); e.hasMoreElements();) {
			v.addElement(e.nextElement().toString());
		}
		return v;
	}
	
	Enumeration getOperators() {
		return _operators.elements();
	}
	
	Operator getOperatorByID(String id) {
		return (Operator)_operators.get(id);
	}
	
	Operator getOperatorByName(String name) {
		Operator result = null;
		for (Enumeration e = _operators.elements(); e.hasMoreElements();) {
			Operator item = (Operator)e.nextElement();
			// Returns the first operator whose name matches, or null when none does.
			if (item.name.equals(name)) {
				result = item;
				break;
			}
		}
		return result;
	}
	
	int operatorsSize() {
		return _operators.size();
	}
	
	int vgSize() {
		return _virtualGoods.size();
	}
	
	void addVirtualGood(VirtualGood virtualGood) {
		_virtualGoods.put(virtualGood.id, virtualGood);
	}
	
	Enumeration getVirtualGoods() {
		return _virtualGoods.elements();
	}
	
	VirtualGood getVirtualGoodById(String id) {
		return (VirtualGood)_virtualGoods.get(id);
	}
	
	public String toString() {
		return name;
	}
	
	String toXml() {
		StringBuffer buff = new StringBuffer();
		buff.append("<c n=\"").append(name).append("\" curr=\"").append(currency)
				.append("\" mc=\"").append(mcc).append("\">");
		
		if (doubleOptAnswer != null) {
			buff.append("<da>").append(doubleOptAnswer).append("</da>");
		}
		if (doubleOptKeyword != null) {
			buff.append("<do>").append(doubleOptKeyword).append("</do>");
		}
		
		Enumeration e = getOperators();
		while (e.hasMoreElements()) {
			buff.append(((Operator)e.nextElement()).toXml());
		}
		
		e = getVirtualGoods();
		while (e.hasMoreElements()) {
			VirtualGood vg = (VirtualGood)e.nextElement();
			buff.append("<vg ").append("id=\"").append(vg.id).append("\" l=\"").append(vg.paymentLevel);
			// For id a, level p and quantity 2 this writes <vg id="a" l="p" q="2"/>.
			if (vg.quantity != null) buff.append("\" q=\"").append(vg.quantity);
			buff.append("\"/>");						
		}
		buff.append("</c>");
		return buff.toString();
	}
}
