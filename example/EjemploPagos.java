/*
 * Ejemplo de uso de Utilerias.UtilsPagos contra los servicios iniciados (ver README):
 *   cifrar LLAVE TEXTO
 *   bancomer|santander MERCHANT REFERENCIA NOMBRE APELLIDO TIPOTARJETA TARJETA VENCIMIENTO CVV IMPORTE MONEDA
 */
import Utilerias.UtilsPagos;

public class EjemploPagos {

	public static void main(String[] args) throws Exception {
		if ("cifrar".equals(args[0])) {
			String cifrado = UtilsPagos.Encriptar(args[1], args[2]);
			System.out.println(cifrado);
			System.out.println(UtilsPagos.Desencriptar(args[1], cifrado));
		} else if ("bancomer".equals(args[0])) {
			System.out.println(UtilsPagos.pagoBancomer(args[1], args[2], args[3], args[4], args[5], args[6], args[7], args[8], args[9], args[10]));
		} else if ("santander".equals(args[0])) {
			System.out.println(UtilsPagos.pagoSantander(args[1], args[2], args[3], args[4], args[5], args[6], args[7], args[8], args[9], args[10]));
		}
	}
}
