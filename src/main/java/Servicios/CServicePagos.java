/*
 * Implements IServicePagos by passing each remote call to a helper object: the getters create each
 * of CPagoBancomer, CRC4, CTransaccion, CUpdatePago, CPagoM4Sunset, CTipoCambio, CGiftCards and
 * CAmexPayments on first use and reuse that one instance afterwards, while sendPago builds a new
 * CEnviarPago per call. The getters are synchronized, so concurrent remote calls cannot create two
 * copies of a helper. sendPago copies its arguments into a Pago and returns the sender's Result,
 * or an empty Result if sending throws.
 */
package Servicios;

import Entities.Amex;
import Entities.Pago;
import Entities.Result;

public class CServicePagos implements IServicePagos {

	/**
	 * These helpers are shared by all calls; each starts null and is set only by its synchronized
	 * getter below, so read them through that getter.
	 */
	CPagoBancomer bancomer = null;
	CRC4 rc4 = null;
	CTransaccion tran = null;
	CUpdatePago update = null;
	CPagoM4Sunset m4s = null;
	CTipoCambio tc = null;
	CGiftCards gc = null;
	CAmexPayments ae=null;

	// each payment gets its own CEnviarPago, which holds the settings of that payment's merchant
	private CEnviarPago getServicioPago() {
		return new CEnviarPago();
	}
	
	private synchronized CPagoBancomer getPagoBancomer() {
		if (bancomer == null) {
			bancomer = new CPagoBancomer();
		}
		return bancomer;
	}
	
	private synchronized CPagoM4Sunset getPagoM4S() {
		if (m4s == null) {
			m4s = new CPagoM4Sunset();
		}
		return m4s;
	}
	
	private synchronized CGiftCards getGCard() {
		if (gc == null) {
			gc = new CGiftCards();
		}
		return gc;
	}

	/**
	 * CRC4 keeps no fields, so one shared instance serves both Encriptar and Desencriptar.
	 */
	private synchronized CRC4 getRC4() {
		if (rc4 == null) {
			rc4 = new CRC4();
		}
		return rc4;
	}
	
	private synchronized CTipoCambio getTipoCambio() {
		if (tc == null) {
			tc = new CTipoCambio();
		}
		return tc;
	}

	/**
	 * One CTransaccion serves saveTransaccion, saveTranUser, validate and getMaxTrans.
	 */
	private synchronized CTransaccion getSaveTransaccion() {
		if (tran == null) {
			tran = new CTransaccion();
		}
		return tran;
	}

	private synchronized CUpdatePago getUpdatePago() {
		if (update == null) {
			update = new CUpdatePago();
		}
		return update;
	}
	
	private synchronized CAmexPayments getAmexPayments() {
		if (ae == null) {
			ae = new CAmexPayments();
		}
		return ae;
	}

	/**
	 * The card and amount strings go into the Pago unchanged; none is checked here.
	 */
	public Result sendPago(String reference, String crypto, String ccType,
			String ccFName, String ccLName, String ccNum, String expMonth,
			String expYear, String ccCsc, String amount, String currency,
			String merchant) {
		// This stays an empty Result if sendPayment throws, so callers get a blank result instead
		// of an exception.
		Result re = new Result();
		Pago pay = new Pago();
		pay.setReference(reference);
		pay.setCrypto(crypto);
		pay.setCcType(ccType);
		pay.setCcFName(ccFName);
		pay.setCcLName(ccLName);
		pay.setCcNum(ccNum);
		pay.setExpMonth(expMonth);
		pay.setExpYear(expYear);
		pay.setCcCsc(ccCsc);
		pay.setAmount(amount);
		pay.setCurrency(currency);
		pay.setMerchant(merchant);

		try {
			re = getServicioPago().sendPayment(pay);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return re;
	}

	/**
	 * Returns the RC4 result as uppercase hex text, two digits per character, which Desencriptar
	 * with the same key turns back.
	 */
	public String Encriptar(String key, String data) {
		return getRC4().Encriptar(key, data);
	}
	
	public int pagoM4S(int idBooking,String auth, String imp, int mon, String app){		
		return getPagoM4S().pagoM4S(idBooking, auth, imp, mon, app);
	}
	
	public int gcActivation(int idBooking,String auth, String imp, int mon, String ccNum, int ccTipo, String exp, String seco, int banco){		
		return getGCard().gcActivation(idBooking, auth, imp, mon, ccNum, ccTipo, exp, seco, banco);
	}
	
	public String gcNewCert(int idBook, int camp, String auth, String imp, int mon, String ccNum, int ccTipo, String exp, String seco, int banco){		
		return getGCard().gcNewCert(idBook, camp, auth, imp, mon, ccNum, ccTipo, exp, seco, banco);
	}
	
	public String gcNewClient(int camp, String auth, String imp, int mon, String nombre, 
			String apellido, String email, String ccNum, int ccTipo, String exp, 
			String seco, int banco){
		return getGCard().gcNewClient(camp, auth, imp, mon, nombre, apellido, email, ccNum, ccTipo, exp, seco, banco);
	}

	/**
	 * Expects an even-length hex string; toAscii throws a RuntimeException otherwise, and nothing
	 * here catches it.
	 */
	public String Desencriptar(String key, String data) {
		return getRC4().Desencriptar(key, data);
	}

	/**
	 * Returns 1 once the row is committed and 0 on a database or driver error.
	 */
	public int saveTransaccion(String ccType, String ccNum, String auth,
			String status, int idBooking, String idPago, String ref,
			String LName, String FName, int camp,String importe,String moneda,
			String recibo) {
		return getSaveTransaccion().saveTransaccion(ccType, ccNum, auth,
				status, idBooking, idPago, ref, LName, FName, camp,importe,moneda,recibo);
	}
	
	/**
	 * Same as saveTransaccion, but it also stores the user id and a note.
	 */
	public int saveTranUser(String ccType, String ccNum, String auth,
			String status, int idBooking, String idPago, String ref,
			String LName, String FName, int camp,String importe,String moneda,
			String recibo, String idUser, String nota) {
		return getSaveTransaccion().saveTranUser(ccType, ccNum, auth,
				status, idBooking, idPago, ref, LName, FName, camp,importe,moneda,recibo, idUser, nota);
	}

	/**
	 * Returns 1 when the authorization is stored and the booking status is updated, and 0 when
	 * that work was rolled back.
	 */
	public int updatePago(String idBooking, String auth, String imp,
			String banco) {
		return getUpdatePago().UpdatePago(idBooking, auth, imp, banco);
	}
	
	/**
	 * Returns 0.0 when the bank has no row or the lookup fails.
	 */
	public double TipoCambio (String banco){
		return getTipoCambio().tipoCambio(banco);
	}

	/**
	 * Counts today's transactions for this card number whose status is not APPROVED.
	 */
	public int validate(String cc) {
		return getSaveTransaccion().validate(cc);
	}

	/**
	 * One more than the highest stored transaction id, 1 for an empty table, and 0 if the query
	 * failed.
	 */
	public int getMaxTrans() {
		return getSaveTransaccion().getMaxTrans();
	}
	
	/**
	 * Each Amex method passes the same Amex object to a different insert on the shared
	 * CAmexPayments.
	 */
	public int saveAmexPayment(Amex aex){
		return getAmexPayments().insertPayment(aex);
	}
	
	public int insertPaymentReservas(Amex aex){
		return getAmexPayments().insertPaymentReservas(aex);
	}
	
	public int insertPaymentCerts(Amex aex){
		return getAmexPayments().insertPaymentCerts(aex);
	}
	
	public String BancomerPaymentRequest(String referencia, String merchant, String moneda, 
			String importe, String titular, String tarjeta, 
			String fechaExp, String cvv, String tipoTarjeta, String modoPago, String meses){
		return getPagoBancomer().BancomerPaymentRequest(referencia, merchant, moneda, importe, titular, tarjeta, fechaExp, cvv, tipoTarjeta, modoPago, meses);
	}
	
	public String BancomerCancelRequest(String secuencia, String referencia, String merchant, String moneda, 
			String importe, String titular, String tarjeta, 
			String fechaExp, String cvv, String tipoTarjeta, String modoPago, 
			String meses, String auth){	
		return getPagoBancomer().BancomerCancelRequest(secuencia, referencia, merchant, moneda, importe, titular, tarjeta, fechaExp, cvv, tipoTarjeta, modoPago, meses, auth);
	}
	
	public String BancomerDevolucionRequest(String referencia, String merchant, 
			String importe, String moneda, String auth){
		return getPagoBancomer().BancomerDevolucionRequest(referencia, merchant, importe, moneda, auth);
	}
}
