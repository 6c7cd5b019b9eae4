/*
 * Stand-in for the XML payment gateway (cobroXml): a small HTTP server, started with
 * main(port), that serves POST /pgs/cobroXml. It decrypts the card number of the request's
 * xml form field and approves it when it passes the Luhn check; any other card gets an error.
 * Nothing is sent to a bank.
 */
package pgs;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bancomer.TransaccionesBancomer;

import Servicios.CRC4;

public class CobroXml {

	private static final AtomicInteger folio = new AtomicInteger(1000);
	private static final Random random = new Random();

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
		server.createContext("/pgs/cobroXml", CobroXml::cobrar);
		server.start();
		System.out.println("cobroXml Corriendo en el puerto " + args[0] + " ... !");
	}

	private static void cobrar(HttpExchange ex) throws java.io.IOException {
		String xml = "";
		for (String campo : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1).split("&")) {
			if (campo.startsWith("xml=")) {
				xml = URLDecoder.decode(campo.substring(4), StandardCharsets.ISO_8859_1);
			}
		}
		String tarjeta = new CRC4().Desencriptar("CARD_ENCRYPTION_KEY", valor(xml, "number"));
		String respuesta = "<?xml version='1.0' encoding='UTF-8'?><respuesta><reference>" + valor(xml, "reference") + "</reference>";
		if (TransaccionesBancomer.luhn(tarjeta)) {
			Date ahora = new Date();
			String auth = String.format("%06d", random.nextInt(1000000));
			respuesta += "<response>approved</response><foliocpagos>" + folio.incrementAndGet() + "</foliocpagos><auth>" + auth
					+ "</auth><cd_response>00</cd_response><time>" + new SimpleDateFormat("HH:mm:ss").format(ahora)
					+ "</time><date>" + new SimpleDateFormat("dd/MM/yy").format(ahora) + "</date><voucher>Comercio "
					+ valor(xml, "merchant") + " Referencia " + valor(xml, "reference") + " Importe " + valor(xml, "amount") + " "
					+ valor(xml, "currency") + " Tarjeta " + tarjeta.substring(tarjeta.length() - 4) + " Autorizacion " + auth + "</voucher>";
		} else {
			respuesta += "<response>error</response><cd_error>05</cd_error><nb_error>Tarjeta rechazada</nb_error>";
		}
		byte[] cuerpo = (respuesta + "</respuesta>").getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, cuerpo.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(cuerpo);
		}
	}

	private static String valor(String xml, String etiqueta) {
		Matcher m = Pattern.compile("<" + etiqueta + ">(.*?)</" + etiqueta + ">").matcher(xml);
		return m.find() ? m.group(1) : "";
	}
}
