/*
 * Holds one card payment as a serializable bean of three int identifiers and eight strings, filled
 * through setters and read through getters by CAmexPayments when it binds its insert parameters.
 * Amounts, currencies, bank ids and authorization codes stay strings and reach the statements
 * unchanged, so nothing here parses or checks them.
 */
package Entities;

import java.io.Serializable;

public class Amex implements Serializable {
	private static final long serialVersionUID = 1L;
	
	int idbooking, idReserva, idpago;
	/**
	 * Booking and reservation ids are bound with setInt, while these strings are bound with
	 * setString and must already be in a form the target columns accept.
	 */
	String tarjeta, expiracion, iduser, banco, idcontrato, auth, amount, currency;
	public int getIdbooking() {
		return idbooking;
	}
	public void setIdbooking(int idbooking) {
		this.idbooking = idbooking;
	}
	public int getIdReserva() {
		return idReserva;
	}
	public void setIdReserva(int idReserva) {
		this.idReserva = idReserva;
	}
	public int getIdpago() {
		return idpago;
	}
	public void setIdpago(int idpago) {
		this.idpago = idpago;
	}
	public String getTarjeta() {
		return tarjeta;
	}
	public void setTarjeta(String tarjeta) {
		this.tarjeta = tarjeta;
	}
	public String getExpiracion() {
		return expiracion;
	}
	public void setExpiracion(String expiracion) {
		this.expiracion = expiracion;
	}
	public String getIduser() {
		return iduser;
	}
	public void setIduser(String iduser) {
		this.iduser = iduser;
	}
	public String getBanco() {
		return banco;
	}
	public void setBanco(String banco) {
		this.banco = banco;
	}
	public String getIdcontrato() {
		return idcontrato;
	}
	public void setIdcontrato(String idcontrato) {
		this.idcontrato = idcontrato;
	}
	public String getAuth() {
		return auth;
	}
	public void setAuth(String auth) {
		this.auth = auth;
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
	
	
}
