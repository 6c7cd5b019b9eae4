/*
 * Serializable bean for the outcome of a payment: reference, response, error code and name, folio,
 * authorization, response code, time, date, voucher and amount. All of them are strings and stay
 * null until set.
 */
package Entities;

import java.io.Serializable;

public class Result implements Serializable {
	/**
	 * Kept fixed so that serialized results stay readable after the set of fields changes.
	 */
	private static final long serialVersionUID = 1L;
	
	String reference, response, cd_error, nb_error, foliocpagos, auth, cd_response, time, date, voucher, amount;
	public String getReference() {
		return reference;
	}
	public void setReference(String reference) {
		this.reference = reference;
	}
	public String getResponse() {
		return response;
	}
	public void setResponse(String response) {
		this.response = response;
	}
	public String getCd_error() {
		return cd_error;
	}
	public void setCd_error(String cd_error) {
		this.cd_error = cd_error;
	}
	public String getNb_error() {
		return nb_error;
	}
	public void setNb_error(String nb_error) {
		this.nb_error = nb_error;
	}
	public String getFoliocpagos() {
		return foliocpagos;
	}
	public void setFoliocpagos(String foliocpagos) {
		this.foliocpagos = foliocpagos;
	}
	public String getAuth() {
		return auth;
	}
	public void setAuth(String auth) {
		this.auth = auth;
	}
	public String getCd_response() {
		return cd_response;
	}
	public void setCd_response(String cd_response) {
		this.cd_response = cd_response;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	/**
	 * voucher can be written but has no getter. Only classes in the Entities package can read it,
	 * through the package-private field.
	 */
	public void setVoucher(String voucher) {
		this.voucher = voucher;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
}
