/*
 * Stand-in for the bank's client library: the cancel of a payment, by its authorization.
 */
package org.bancomer.Entities;

public class Cancelacion extends Pago {

	private String autorizacion;

	public String getAutorizacion() {
		return autorizacion;
	}

	public void setAutorizacion(String autorizacion) {
		this.autorizacion = autorizacion;
	}
}
