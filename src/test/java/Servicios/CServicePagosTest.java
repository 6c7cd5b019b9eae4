/*
 * Tests the remote payment service that Servidor.pagos() starts once per JVM, using Servidor.sql
 * to seed rows and read them back from the same database. Every test shares that database. Each
 * test therefore uses its own references and booking numbers so that rows do not collide, and
 * @BeforeAll seeds bank 7 once. The Bancomer tests send card fields encrypted locally with CRC4
 * under LLAVE. conBase points the services at another database for the steps it is given, which is
 * how the failure paths are exercised.
 */
package Servicios;

import static Servicios.Servidor.sql;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Map;

import org.json.simple.JSONValue;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import Entities.Amex;

class CServicePagosTest {

	/**
	 * LLAVE has the same value as the key CPagoBancomer decrypts with, so locally encrypted card
	 * fields decrypt correctly in the service.
	 */
	static final String VISA = "4111111111111111", LLAVE = "CRYPTO_KEY_PLACEHOLDER";
	static IServicePagos pagos;
	static CRC4 rc4 = new CRC4();

	@BeforeAll
	static void iniciar() throws Exception {
		pagos = Servidor.pagos();
		// Gives bank 7 an exchange rate of 17.25, which the TipoCambio test and the Amex tests
		// expect.
		sql("insert into m4cbancos (idbanco, dtipocambio) values (7, 17.25)");
	}

	static String status(String json) {
		// Reads the "status" key of the JSON object that the service returns.
		return (String) ((Map) JSONValue.parse(json)).get("status");
	}

	/**
	 * Makes a sale with encrypted card data and returns its authorization. The cancel and refund
	 * tests use it to get an authorization that really exists.
	 */
	static String autorizacionBancomer(String referencia) throws Exception {
		String json = pagos.BancomerPaymentRequest(referencia, "1000001", "0", "800.00", rc4.Encriptar(LLAVE, "Ana Lopez"),
				rc4.Encriptar(LLAVE, VISA), rc4.Encriptar(LLAVE, "1229"), rc4.Encriptar(LLAVE, "123"), "1", "0", "0");
		return (String) ((Map) JSONValue.parse(json)).get("autorizacion");
	}

	/** Corre los pasos con los servicios apuntando a otra base de datos. */
	static void conBase(String url, Executable pasos) throws Throwable {
		// The old value is kept so that finally can restore it even when a step fails.
		String db = System.getProperty("m4c.db");
		// The services run in this JVM, and their connections go through a driver that reads
		// m4c.db on every connect. The new URL therefore applies only while the steps run.
		System.setProperty("m4c.db", url);
		try {
			pasos.execute();
		} finally {
			System.setProperty("m4c.db", db);
		}
	}

	String cancelar(String auth) throws Exception {
		// Uses a fixed secuencia and reference REF-C and resends the card data of the sale made by
		// autorizacionBancomer.
		return status(pagos.BancomerCancelRequest("00000000000000000001", "REF-C", "1000001", "0", "800.00", rc4.Encriptar(LLAVE, "Ana Lopez"),
				rc4.Encriptar(LLAVE, VISA), rc4.Encriptar(LLAVE, "1229"), rc4.Encriptar(LLAVE, "123"), "1", "0", "0", auth));
	}

	@Test
	void cifraYDescifraPorElServicioDePagos() throws Exception {
		String cifrado = pagos.Encriptar("LLAVE", "Juan Perez");
		assertEquals(rc4.Encriptar("LLAVE", "Juan Perez"), cifrado);
		assertEquals("Juan Perez", pagos.Desencriptar("LLAVE", cifrado));
	}

	@Test
	void cancelaSoloUnaAutorizacionAprobada() throws Exception {
		// An authorization from a real sale is approved, while an unknown one gets "Error".
		assertEquals("Aprovado", cancelar(autorizacionBancomer("REF-C")));
		assertEquals("Error", cancelar("NOEXISTE"));
		// Both attempts are logged, the approved one and the rejected one, so REF-C has two
		// CANCELACION rows.
		assertEquals("2", sql("select count(*) from m4ctransaccion where idreferencia='REF-C' and tipo_transaccion='CANCELACION'")[0]);
	}

	@Test
	void devuelveSoloUnaAutorizacionAprobada() throws Exception {
		String auth = autorizacionBancomer("REF-D");
		assertEquals("Aprovado", status(pagos.BancomerDevolucionRequest("REF-D", "1000001", "800.00", "0", auth)));
		assertEquals("Error", status(pagos.BancomerDevolucionRequest("REF-D", "1000001", "800.00", "0", "NOEXISTE")));
	}

	@Test
	void secuenciaBancomerNoSeRepiteAlBorrarLaBitacora() throws Exception {
		// A logged row is added and then deleted between the two sales. The two folios must still
		// differ, so the sequence does not repeat when log rows disappear.
		sql("insert into m4ctransaccion (banco, foliopago) values ('BM', 'ANTERIOR')");
		autorizacionBancomer("REF-F1");
		sql("delete from m4ctransaccion where foliopago='ANTERIOR'");
		autorizacionBancomer("REF-F2");
		assertEquals("2", sql("select count(distinct foliopago) from m4ctransaccion where idreferencia in ('REF-F1', 'REF-F2')")[0]);
	}

	@Test
	void sinBaseDeDatosCadaTrabajoRegresaSuFalla() throws Throwable {
		// No driver accepts this URL, so every database call inside fails.
		conBase("jdbc:sinbase:", () -> {
			// The sale is still approved with no database reachable.
			assertEquals("Aprovado", status(pagos.BancomerPaymentRequest("REF-N", "1000001", "0", "800.00", rc4.Encriptar(LLAVE, "Ana Lopez"),
					rc4.Encriptar(LLAVE, VISA), rc4.Encriptar(LLAVE, "1229"), rc4.Encriptar(LLAVE, "123"), "1", "0", "0")));
			// Each database method returns its own failure value: 0, 0.0 or "".
			assertEquals(0, pagos.saveTransaccion("MC", VISA, "1", "DECLINED", 10, "1", "REF-N", "Perez", "Ana", 3, "100.00", "MXN", "recibo"));
			assertEquals(0.0, pagos.TipoCambio("7"));
			assertEquals(0, pagos.updatePago("500", "1", "100.00", "7"));
			assertEquals(0, pagos.saveAmexPayment(amex(603)));
			assertEquals(0, pagos.pagoM4S(700, "1", "100.00", 1, "M4S"));
			assertEquals("", pagos.gcNewCert(801, 5, "1", "100.00", 1, VISA, 1, "1229", "123", 7));
			assertEquals("", pagos.gcNewClient(6, "1", "100.00", 0, "Ana", "Lopez", "ana@correo.mx", VISA, 1, "1229", "123", 7));
		});
	}

	@Test
	void validateCuentaLasTransaccionesNoAprobadasDeHoy() throws Exception {
		String cc = "5500000000000004";
		// Yesterday's declined row is stored with the card encrypted under the service's RC4 key,
		// as the service stores cards.
		sql("insert into m4ctransaccion (numtarjeta, fecha, idstatus) values (?, sysdate - 1, 'DECLINED')", rc4.Encriptar("RC4_KEY_PLACEHOLDER", cc));
		assertEquals(1, pagos.saveTransaccion("MC", cc, "123456", "DECLINED", 10, "1", "REF-T1", "Perez", "Ana", 3, "100.00", "MXN", "recibo"));
		assertEquals(1, pagos.saveTransaccion("MC", cc, "123457", "APPROVED", 10, "1", "REF-T1", "Perez", "Ana", 3, "100.00", "MXN", "recibo"));
		// Only today's non-approved row counts. Yesterday's decline and today's approval are both
		// left out, so the result is 1.
		assertEquals(1, pagos.validate(cc));
	}

	@Test
	void saveTransaccionConImporteInvalidoNoGuarda() throws Exception {
		// The non-numeric amount "cien" returns 0, and no row is saved (sql returns null when
		// there is no row).
		assertEquals(0, pagos.saveTransaccion("MC", VISA, "1", "DECLINED", 10, "1", "REF-T3", "Perez", "Ana", 3, "cien", "MXN", "recibo"));
		assertNull(sql("select * from m4ctransaccion where idreferencia='REF-T3'"));
	}

	@Test
	void saveTranUserGuardaUsuarioYNota() throws Exception {
		assertEquals(1, pagos.saveTranUser("VISA", VISA, "654321", "APPROVED", 11, "2", "REF-T2", "Lopez", "Luis", 3, "250.50", "USDLS", "recibo", "agente1", "por telefono"));
		// The card is stored encrypted, and the user and note are saved alongside it.
		assertArrayEquals(new String[] { "agente1", "por telefono", rc4.Encriptar("RC4_KEY_PLACEHOLDER", VISA), "Luis", "Lopez" },
				sql("select iduser, nota, numtarjeta, nombre, apellido from m4ctransaccion where idreferencia='REF-T2'"));
	}

	@Test
	void getMaxTransDaElSiguienteId() throws Throwable {
		pagos.saveTransaccion("MC", VISA, "1", "APPROVED", 12, "1", "REF-T4", "Perez", "Ana", 3, "100.00", "MXN", "recibo");
		// After at least one transaction, the result is the highest id plus one.
		assertEquals(Integer.parseInt(sql("select max(idtransaccion) from m4ctransaccion")[0]) + 1, pagos.getMaxTrans());
		// A fresh in-memory database with no transactions gives 1.
		conBase("jdbc:h2:mem:vacia", () -> assertEquals(1, pagos.getMaxTrans()));
	}

	@Test
	void tipoCambioDelBanco() throws Exception {
		assertEquals(17.25, pagos.TipoCambio("7"));
	}

	@Test
	void updatePagoCompletaElPendienteOAgregaUnPago() throws Exception {
		sql("insert into m4cventa (idbooking, idstatus) values (500, 1)");
		sql("insert into m4cpagosservicios (idbooking, idpago, numpago, banco) values (500, 1, 1, 7)");
		// Booking 500 has a payment row without an authorization, so the first call fills that row
		// instead of adding one and sets the sale's status to 2.
		assertEquals(1, pagos.updatePago("500", "111111", "900.00", "7"));
		assertArrayEquals(new String[] { "1", "111111", "900.00", "0" }, sql("select count(*), max(numautorizacion), max(importe), max(moneda) from m4cpagosservicios where idbooking=500"));
		assertEquals("2", sql("select idstatus from m4cventa where idbooking=500")[0]);
		// The next call adds a second row with iduser EXTERNO.
		assertEquals(1, pagos.updatePago("500", "222222", "100.00", "7"));
		assertArrayEquals(new String[] { "2", "EXTERNO", "100.00" }, sql("select count(*), max(iduser), min(importe) from m4cpagosservicios where idbooking=500"));
		sql("insert into m4cventa (idbooking, idstatus) values (501, 1)");
		// Booking 501 has no payment rows, so the call returns 0 and the sale's status stays at 1.
		assertEquals(0, pagos.updatePago("501", "333333", "100.00", "7"));
		assertEquals("1", sql("select idstatus from m4cventa where idbooking=501")[0]);
	}

	/**
	 * The reservation number equals the booking number. Bank "7" makes the exchange rate 17.25.
	 */
	static Amex amex(int idBooking) {
		Amex ae = new Amex();
		ae.setIdbooking(idBooking);
		ae.setIdReserva(idBooking);
		ae.setBanco("7");
		ae.setAmount("300.00");
		ae.setCurrency("1");
		ae.setAuth("555555");
		ae.setIduser("AMEX");
		ae.setTarjeta("xxxx-xxxx-xxxx-0005");
		ae.setExpiracion("1229");
		return ae;
	}

	@Test
	void saveAmexPaymentConTipoDeCambio() throws Exception {
		assertEquals(1, pagos.saveAmexPayment(amex(600)));
		// The first payment for a booking gets idpago 1 and numpago 1, with bank 7's rate.
		assertArrayEquals(new String[] { "1", "1", "17.25", "AMEX" }, sql("select idpago, numpago, ntipocambio, iduser from m4cpagosservicios where idbooking=600"));
	}

	@Test
	void insertPaymentCertsConElSiguientePago() throws Exception {
		sql("insert into m4cpagosservicios (idbooking, idpago, numpago) values (601, 1, 1)");
		assertEquals(1, pagos.insertPaymentCerts(amex(601)));
		// With idpago 1 already present, the new payment becomes 2.
		assertArrayEquals(new String[] { "2", "17.25" }, sql("select idpago, ntipocambio from m4cpagosservicios where idbooking=601 and numautorizacion='555555'"));
	}

	@Test
	void insertPaymentReservas() throws Exception {
		assertEquals(1, pagos.insertPaymentReservas(amex(602)));
		assertEquals(1, pagos.insertPaymentReservas(amex(602)));
		// Two calls for reservation 602 produce idpago 1 and then 2. The second row stores bank 15
		// with the rate 17.25.
		assertArrayEquals(new String[] { "2", "1", "xxxx-xxxx-xxxx-0005", "1229", "15", "17.25" }, sql("select idpago, tipopago, tarjeta, expira, banco, ntipocambio from m4crespagos where idreservacion=602 and idpago=2"));
	}

	@Test
	void pagoM4SAgregaElPagoYCierraLaVenta() throws Exception {
		sql("insert into m4cventa (idbooking, idstatus) values (700, 1)");
		sql("insert into m4cpagosservicios (idbooking, idpago, numpago) values (700, 1, 1)");
		// The booking already has payment 1, so this payment becomes 2 for both idpago and
		// numpago, and the sale's status becomes 2.
		assertEquals(1, pagos.pagoM4S(700, "333333", "1200.00", 1, "M4S"));
		assertArrayEquals(new String[] { "2", "2", "1200.00", "1", "M4S" }, sql("select idpago, numpago, importe, moneda, iduser from m4cpagosservicios where numautorizacion='333333'"));
		assertEquals("2", sql("select idstatus from m4cventa where idbooking=700")[0]);
	}

	@Test
	void gcActivationActivaElCertificado() throws Exception {
		assertEquals(1, pagos.gcActivation(800, "444444", "500.00", 0, VISA, 1, "1229", "123", 7));
		// The certificate row stores the masked card, the amount and the bank, with status 1.
		assertArrayEquals(new String[] { "1", "xxxx-xxxx-xxxx-1111", "500.00", "7" }, sql("select idstatus, tarjeta, importe, banco from m4ccertificados where idbooking=800"));
	}

	@Test
	void gcNewCertRegresaElCertificado() throws Exception {
		String id = pagos.gcNewCert(801, 5, "444445", "600.00", 1, VISA, 1, "1229", "123", 7);
		// The returned id finds the certificate row.
		assertArrayEquals(new String[] { "801", "5", "444445" }, sql("select idbooking, idcampania, numautorizacion from m4ccertificados where idcertificado=?", id));
	}

	@Test
	void gcNewClientGuardaClienteYCertificadoJuntos() throws Exception {
		String id = pagos.gcNewClient(6, "444446", "700.00", 0, "Ana", "Lopez", "ana@correo.mx", VISA, 1, "1229", "123", 7);
		assertArrayEquals(new String[] { "Ana", "Lopez", "6" }, sql("select c.nombre, c.apellido, x.idcampania from m4cclientes c join m4ccertificados x on x.idcliente=c.idcliente where x.idcertificado=?", id));
		// The amount "mil" makes the certificate insert fail. The call returns "", and the
		// rollback leaves no client named Sin.
		assertEquals("", pagos.gcNewClient(6, "444447", "mil", 0, "Sin", "Pago", "sin@correo.mx", VISA, 1, "1229", "123", 7));
		assertNull(sql("select * from m4cclientes where nombre='Sin'"));
	}
}
