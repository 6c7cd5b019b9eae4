/*
 * Calls the static helpers of UtilsPagos against services started through Servidor.pagos(), whose
 * return value is not needed here. The tests cover round-trip encryption, Santander and Bancomer
 * sales and their JSON replies, and the rows the Bancomer path writes to the m4ctransaccion log.
 * Bancomer answers "Aprovado" or "Error", while Santander answers "approved" or "error".
 */
package Utilerias;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Map;

import org.json.simple.JSONValue;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import Servicios.CRC4;
import Servicios.Servidor;

class UtilsPagosTest {

	/**
	 * RECHAZADA differs from VISA only in its last digit, and the tests expect it to be declined.
	 */
	static final String VISA = "4111111111111111", RECHAZADA = "4111111111111112";

	@BeforeAll
	static void iniciar() throws Exception {
		Servidor.pagos();
	}

	static Map json(String s) {
		return (Map) JSONValue.parse(s);
	}

	@Test
	void cifraYDescifraPorElServicioCrypto() throws Exception {
		String cifrado = UtilsPagos.Encriptar("LLAVE", "Juan Perez");
		assertEquals(new CRC4().Encriptar("LLAVE", "Juan Perez"), cifrado);
		assertEquals("Juan Perez", UtilsPagos.Desencriptar("LLAVE", cifrado));
	}

	@Test
	void pagoSantanderAprobado() {
		// A reference containing &, < and > comes back unchanged in the reply.
		Map r = json(UtilsPagos.pagoSantander("WEB", "R&D<S1>", "Ana", "Lopez", "9", VISA, "12/29", "123", "1500.00", "1"));
		assertEquals("approved", r.get("status"));
		assertEquals("R&D<S1>", r.get("referencia"));
		assertEquals("1500.00", r.get("importe"));
		assertTrue(((String) r.get("autorizacion")).matches("\\d{6}"));
	}

	@Test
	void pagoSantanderRechazado() {
		Map r = json(UtilsPagos.pagoSantander("WEB", "REF-S2", "Ana", "Lopez", "9", RECHAZADA, "12/29", "123", "1500.00", "0"));
		assertEquals("error", r.get("status"));
		assertEquals("Tarjeta rechazada", r.get("mensaje"));
	}

	@Test
	void pagoSantanderConVencimientoCortoRegresaVacio() {
		// An expiry of a single character makes pagoSantander return an empty string.
		assertEquals("", UtilsPagos.pagoSantander("WEB", "REF-S3", "Ana", "Lopez", "9", VISA, "1", "123", "1500.00", "0"));
	}

	@Test
	void pagoBancomerAprobadoQuedaEnLaBitacoraConNombreDeCuatroPalabras() throws Exception {
		// The first and last names are two words each, four words in all, and the log keeps them
		// exactly as given.
		Map r = json(UtilsPagos.pagoBancomer("WEB", "REF-B1", "Juan Carlos", "Perez Lopez", "19", VISA, "12/29", "123", "800.00", "0"));
		assertEquals("Aprovado", r.get("status"));
		String auth = (String) r.get("autorizacion");
		assertTrue(auth.matches("\\d{6}"));
		String[] fila = Servidor.sql("select numtarjeta, idstatus, nombre, apellido, numautorizacion, banco, recibo, foliopago from m4ctransaccion where idreferencia='REF-B1'");
		// Only the first six columns are compared, and the card is stored masked to its last four
		// digits.
		assertArrayEquals(new String[] { "xxxx-xxxx-xxxx-1111", "true", "Juan Carlos", "Perez Lopez", auth, "BM" }, java.util.Arrays.copyOf(fila, 6));
		// The receipt is stored encrypted and, once decrypted, contains the authorization.
		assertTrue(new CRC4().Desencriptar("RC4_KEY", fila[6]).contains(auth));
		// The folio is a 20-digit number.
		assertTrue(fila[7].matches("\\d{20}"));
	}

	@Test
	void pagoBancomerRechazadoConNombreDeCincoPalabras() throws Exception {
		Map r = json(UtilsPagos.pagoBancomer("WEB", "REF-B2", "Ana Maria", "de la Garza", "1", RECHAZADA, "12/29", "123", "800.00", "0"));
		assertEquals("Error", r.get("status"));
		assertEquals("Tarjeta rechazada", r.get("mensaje"));
		// A declined Bancomer sale returns an empty authorization, and it is still logged with its
		// five-word name.
		assertEquals("", r.get("autorizacion"));
		assertArrayEquals(new String[] { "Ana Maria", "de la Garza" }, Servidor.sql("select nombre, apellido from m4ctransaccion where idreferencia='REF-B2'"));
		// BancomerMerchants.properties queda cerrado
		for (File fd : new File("/proc/self/fd").listFiles()) {
			// Lists this process's open file descriptors under Linux /proc, so this check depends
			// on that file system.
			assertFalse(fd.getCanonicalPath().endsWith("BancomerMerchants.properties"));
		}
	}
}
