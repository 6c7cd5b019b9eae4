/*
 * Builds requests for the bank client library and turns the bank's replies into response text. A
 * sale and a cancel both fill their request through llenarPago. That method decrypts the holder,
 * card number, expiry and security code with CRC4 under LLAVE, so callers must encrypt those four
 * fields with the same key. A refund carries no card data. Every request is sent by
 * TransaccionesBancomer, and a Bancomer instance reads the reply. For a sale, that Bancomer
 * instance also supplies the sequence.
 */
package Servicios;

import Servicios.Bancomer.Bancomer;

import org.bancomer.TransaccionesBancomer;
import org.bancomer.Entities.Cancelacion;
import org.bancomer.Entities.Devolucion;
import org.bancomer.Entities.Pago;

public class CPagoBancomer {

	/**
	 * Callers must encrypt the four card fields with this same key.
	 */
	private static final String LLAVE = "CRYPTO_KEY_PLACEHOLDER";

	/**
	 * For a sale, the sequence comes from the Bancomer instance. For a cancel, the caller supplies
	 * it.
	 */
	public String BancomerPaymentRequest(String referencia, String merchant, String moneda, 
			String importe, String titular, String tarjeta, 
			String fechaExp, String cvv, String tipoTarjeta, String modoPago, String meses){
		Bancomer bancomer = new Bancomer();
		Pago pago = new Pago();
		llenarPago(pago, referencia, merchant, moneda, importe, titular, tarjeta, fechaExp, cvv, tipoTarjeta, modoPago, meses);
		pago.setSecuencia(bancomer.getSecuenciaBancomer());
		pago.setTipoTransaccion("VENTA");
		return bancomer.readPaymentResponse(pago, new TransaccionesBancomer().enviarPago(pago));
	}

	/**
	 * A cancel identifies the original sale by the caller's secuencia and authorization, and it
	 * resends the sale's card data.
	 */
	public String BancomerCancelRequest(String secuencia, String referencia, String merchant, String moneda, 
			String importe, String titular, String tarjeta, 
			String fechaExp, String cvv, String tipoTarjeta, String modoPago, 
			String meses, String auth){
		Cancelacion cxl = new Cancelacion();
		llenarPago(cxl, referencia, merchant, moneda, importe, titular, tarjeta, fechaExp, cvv, tipoTarjeta, modoPago, meses);
		cxl.setSecuencia(secuencia);
		cxl.setAutorizacion(auth);
		cxl.setTipoTransaccion("CANCELACION");
		return new Bancomer().readCancelResponse(cxl, new TransaccionesBancomer().enviarCancelacion(cxl));
	}

	/**
	 * The argument order puts importe before moneda, which is the reverse of the other two request
	 * methods.
	 */
	public String BancomerDevolucionRequest(String referencia, String merchant, 
			String importe, String moneda, String auth){
		Devolucion dev = new Devolucion();
		dev.setReferencia(referencia);
		dev.setEntidad(merchant);
		dev.setImporte(importe);
		// moneda must be an integer string such as "0". Any other value throws
		// NumberFormatException before a request is sent, and the same holds in llenarPago.
		dev.setMoneda(Integer.parseInt(moneda));
		dev.setAutorizacion(auth);
		dev.setTipoServicio(1);
		return new Bancomer().readDevolucionResponse(dev, new TransaccionesBancomer().enviarDevolucion(dev));
	}

	// Los datos de la tarjeta llegan encriptados desde UtilsPagos.pagoBancomer
	private void llenarPago(Pago pago, String referencia, String merchant, String moneda, 
			String importe, String titular, String tarjeta, 
			String fechaExp, String cvv, String tipoTarjeta, String modoPago, String meses){
		CRC4 rc4 = new CRC4();
		pago.setReferencia(referencia);
		pago.setEntidad(merchant);
		pago.setMoneda(Integer.parseInt(moneda));
		pago.setImporte(importe);
		pago.setTitular(rc4.Desencriptar(LLAVE, titular));
		pago.setTarjeta(rc4.Desencriptar(LLAVE, tarjeta));
		pago.setFechaExp(rc4.Desencriptar(LLAVE, fechaExp));
		pago.setCvv(rc4.Desencriptar(LLAVE, cvv));
		pago.setTipoTarjeta(tipoTarjeta);
		pago.setPlanPagos(modoPago);
		pago.setMeses(meses);
		// tipoServicio is set here as text, while the refund sets it as the number 1.
		pago.setTipoServicio("1");
	}
}
