/*
 * Sends card payments over RMI to a Bancomer or a Santander payment service and returns the
 * service reply as a string. Each payment method looks up a fresh payment service, while the
 * Bancomer path first encrypts card data through a crypto proxy held in the static CRYPTO field.
 * Encriptar and Desencriptar share that field and clear it on failure so the next attempt
 * reconnects. Errors in the payment methods are printed and turn into an empty result instead of
 * being thrown.
 */
package Utilerias;

import Entities.Result;

import Services.CProxyService;
import Services.IServiceCrypto;

import Servicios.IServicePagos;
import Servicios.IServicio;

import java.io.FileInputStream;
import java.rmi.Naming;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.json.simple.JSONValue;

public class UtilsPagos {
	/**
	 * Envia el pago a Bancomer por medio del servicio de pagos
	 * @param tipoTarjeta tipo de tarjeta (19 = tipo "2", cualquier otro = tipo "1")
	 * @return respuesta del servicio, o cadena vacia si ocurre un error
	 */
	public static String pagoBancomer(
		String merchant,
		String referencia,
		String nombre,
		String apellido,
		String tipoTarjeta,
		String tarjeta,
		String vencimiento,
		String codSeguridad,
		String importe,
		String moneda
	) {	
		IServicePagos pago = null;
		
		String result = "";

		try {
			pago = getServicePagos();
			
			Properties property = null;
			String propfile = "BancomerMerchants.properties";
			String strMerchant = null, strTarjeta=null, strVencimiento=null, strCvv=null, strCliente=null, strModoPago="0", strMeses="0", strTipoTarjeta=null;

			// The properties file is reread on every call, relative to the working directory, and
			// try-with-resources closes the stream.
			try (FileInputStream fis = new FileInputStream(propfile)) {
				property = new Properties();
				property.load(fis);
			}
			// The key is the merchant plus "Merch", so merchant "abc" reads "abcMerch"; a missing
			// key yields null, which is passed on as is.
			strMerchant = property.getProperty(merchant+"Merch");
			strTarjeta = Encriptar("CRYPTO_KEY_PLACEHOLDER", tarjeta);
			// The slash is removed before encryption, so "MM/YY" is sent as "MMYY".
			strVencimiento = Encriptar("CRYPTO_KEY_PLACEHOLDER", vencimiento.replace("/", ""));
			strCvv = Encriptar("CRYPTO_KEY_PLACEHOLDER", codSeguridad);
			strCliente = Encriptar("CRYPTO_KEY_PLACEHOLDER", nombre+" "+apellido);
			// Card type "19" maps to "2"; every other value, including null, maps to "1". Payment
			// mode and months stay "0".
			strTipoTarjeta = "19".equals(tipoTarjeta) ? "2":"1";
			result = pago.BancomerPaymentRequest(referencia, strMerchant, moneda, importe, strCliente, strTarjeta, strVencimiento, strCvv, strTipoTarjeta, strModoPago, strMeses);
		} catch(Exception e) {
			System.out.println("RMI Error: " + e);
		}
		return result;
	}

	public static String pagoSantander(
		String merchant,
		String referencia,
		String nombre,
		String apellido,
		String tipoTarjeta,
		String tarjeta,
		String vencimiento,
		String codSeguridad,
		String importe,
		String moneda
	) {	
		IServicePagos pago = null;
		
		String result = "";

		try {
			pago = getServicePagos();
			// Currency "1" becomes "USDLS"; any other value becomes "MXN".
			String strMoneda = "1".equals(moneda) ? "USDLS":"MXN";
			String strTipoTarjeta = "9".equals(tipoTarjeta) || "19".equals(tipoTarjeta)  ? "V/MC":"0";
			
			// Month is the first two characters and year the last two, so both "MM/YY" and "MMYY"
			// work; a shorter value throws, which the catch turns into an empty result.
			Result res = pago.sendPago(referencia, "2", strTipoTarjeta, nombre, apellido, tarjeta, vencimiento.substring(0,2), vencimiento.substring(vencimiento.length()-2,vencimiento.length()), codSeguridad, importe, strMoneda, merchant);
			// LinkedHashMap keeps the keys in insertion order in the JSON text.
			Map obj = new LinkedHashMap();
			obj.put("status",res.getResponse());
			obj.put("mensaje",res.getNb_error());
			obj.put("referencia",res.getReference());
			obj.put("importe",res.getAmount());
			obj.put("autorizacion",res.getAuth());
			result = JSONValue.toJSONString(obj);
		} catch(Exception e) {
			System.out.println("RMI Error: " + e);
		}
		return result;
	}

	private static IServicePagos getServicePagos() throws Exception {
		IServicePagos SERVICEPAGOS = null;
		try {
			// The lookup is not cached, and the system property pagos.url overrides the default
			// address.
			SERVICEPAGOS = ((IServicio) Naming.lookup(System.getProperty("pagos.url", "rmi://10.194.18.210/PagosService"))).getServicios();
		} catch(Exception e) {
			System.out.println("RMI Error: " + e);
			throw e;
		}
		return SERVICEPAGOS;
	}

	private static IServiceCrypto CRYPTO = null;
	private static IServiceCrypto getServiceCrypto() throws Exception {
		if (CRYPTO == null) {
			try {
				CRYPTO = CProxyService.getInstance().getServicios();
			} catch (Exception e) {
				System.out.println("RMI Error: " + e);
				throw e;
			}
		}
		return CRYPTO;
	}  

	// Si falla la llamada se descarta la conexion y se reintenta antes de propagar el error
	public static String Desencriptar(String key, String data) throws Exception {
		int i = 2;
		boolean ok = false;
		String retVal = null;
		while (!ok) {
			try {
				IServiceCrypto crypto = getServiceCrypto();
				retVal = crypto.Desencriptar(key, data);
				ok = true;
			} catch (Exception ce) {
				System.out.println(ce.getMessage());
				System.out.println("try to reconnect...");
				// With i starting at 2, the first and second failures retry and the third
				// rethrows, giving three attempts in all.
				if (i-- <= 0) throw ce;
				// Clearing the cache makes getServiceCrypto fetch a new proxy on the next pass.
				CRYPTO = null;
			}
		}	
		return retVal;
	}

	// Si falla la llamada se descarta la conexion y se reintenta antes de propagar el error
	public static String Encriptar(String key, String data) throws Exception{
		int i = 2;
		boolean ok = false;
		String retVal = null;
		while (!ok) {
			try {
				IServiceCrypto crypto = getServiceCrypto();
				retVal = crypto.Encriptar(key, data);
				ok = true;
			} catch (Exception ce) {
				System.out.println(ce.getMessage());
				System.out.println("try to reconnect...");
				// Same three-attempt limit as Desencriptar.
				if (i-- <= 0) throw ce;
				CRYPTO = null;
			}
		}	
		return retVal;
	}
}
