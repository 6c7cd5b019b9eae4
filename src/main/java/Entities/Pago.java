/*
 * Serializable bean that carries one card payment as plain strings: reference, crypto value, card
 * type, holder first and last name, card number, expiry month and year, security code, amount,
 * currency and merchant. Nothing is parsed or checked here, and every field stays null until its
 * setter runs.
 */
package Entities;

import java.io.Serializable;

public class Pago implements Serializable {
	/**
	 * Kept fixed so that a serialized Pago still reads back after fields change, since Java
	 * serialization compares this number on reading.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Package-private, so other classes in Entities can read these fields directly. This class is
	 * not the org.bancomer.Entities.Pago that CPagoBancomer fills for bank requests.
	 */
	String reference, crypto, ccType, ccFName, ccLName, ccNum, expMonth, expYear, ccCsc, amount, currency, merchant;
	public String getReference() {
		return reference;
	}
	public void setReference(String reference) {
		this.reference = reference;
	}
	public String getCrypto() {
		return crypto;
	}
	public void setCrypto(String crypto) {
		this.crypto = crypto;
	}
	public String getCcType() {
		return ccType;
	}
	public void setCcType(String ccType) {
		this.ccType = ccType;
	}
	public String getCcFName() {
		return ccFName;
	}
	public void setCcFName(String ccFName) {
		this.ccFName = ccFName;
	}
	public String getCcLName() {
		return ccLName;
	}
	public void setCcLName(String ccLName) {
		this.ccLName = ccLName;
	}
	public String getCcNum() {
		return ccNum;
	}
	public void setCcNum(String ccNum) {
		this.ccNum = ccNum;
	}
	public String getExpMonth() {
		return expMonth;
	}
	public void setExpMonth(String expMonth) {
		this.expMonth = expMonth;
	}
	public String getExpYear() {
		return expYear;
	}
	public void setExpYear(String expYear) {
		this.expYear = expYear;
	}
	public String getCcCsc() {
		return ccCsc;
	}
	public void setCcCsc(String ccCsc) {
		this.ccCsc = ccCsc;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getCurrency() {
		return currency;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public String getMerchant() {
		return merchant;
	}
	public void setMerchant(String merchant) {
		this.merchant = merchant;
	}
}
