/*
 * Stand-in for the bank's client library: sends nothing to the bank. It approves a payment whose
 * card number passes the Luhn check, with a new six-digit authorization, and a cancel or a refund
 * only of an authorization that it approved in this process; it declines anything else.
 * Approved: auth|true|print|fecha|hora; declined: auth|mensaje|false|print.
 */
package org.bancomer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bancomer.Entities.Cancelacion;
import org.bancomer.Entities.Devolucion;
import org.bancomer.Entities.Pago;

public class TransaccionesBancomer {

	private static final Set<String> aprobadas = ConcurrentHashMap.newKeySet();
	private static final Random random = new Random();

	public String enviarPago(Pago pago) {
		if (!luhn(pago.getTarjeta())) {
			return "000000|Tarjeta rechazada|false|0";
		}
		String auth = String.format("%06d", random.nextInt(1000000));
		aprobadas.add(auth);
		return aprobada(auth);
	}

	public String enviarCancelacion(Cancelacion cxl) {
		return respuesta(cxl.getAutorizacion());
	}

	public String enviarDevolucion(Devolucion dev) {
		return respuesta(dev.getAutorizacion());
	}

	public String getVoucher(String auth, String referencia, String entidad, int tipo, int moneda, int tipoServicio) {
		return "BANCOMER Operacion " + tipo + " Afiliacion " + entidad + " Referencia " + referencia
				+ " Autorizacion " + auth + " Moneda " + (moneda == 0 ? "MXN" : "USD") + " Servicio " + tipoServicio;
	}

	private String respuesta(String auth) {
		return aprobadas.contains(auth) ? aprobada(auth) : "000000|Autorizacion no encontrada|false|0";
	}

	private String aprobada(String auth) {
		Date ahora = new Date();
		return auth + "|true|1|" + new SimpleDateFormat("dd/MM/yyyy").format(ahora) + "|" + new SimpleDateFormat("HH:mm:ss").format(ahora);
	}

	public static boolean luhn(String tarjeta) {
		int suma = 0;
		for (int i = 0; i < tarjeta.length(); i++) {
			int d = tarjeta.charAt(tarjeta.length() - 1 - i) - '0';
			suma += i % 2 == 0 ? d : d * 2 - (d > 4 ? 9 : 0);
		}
		return tarjeta.matches("\\d{12,19}") && suma % 10 == 0;
	}
}
