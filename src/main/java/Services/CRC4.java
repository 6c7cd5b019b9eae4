/*
 * Implements the RC4 stream cipher over Java chars. Encriptar XORs the text with the key stream
 * and writes each resulting char as two uppercase hex digits. Desencriptar turns the hex back into
 * chars and runs the same XOR, which restores the text because XOR with the same key stream undoes
 * itself. The class has no fields, so one instance can serve concurrent calls.
 */
package Services;

public class CRC4 {

	public String Encriptar(String key, String cData) {

		String Result = RC4(key, cData);
		return Data2ASCIIhex(Result);

	}
	
	public String Desencriptar(String key, String cData) {
		
		String s = toAscii(cData);
		return RC4(key, s);
		
	}

	private String RC4(String Key, String Data) {

		int[] KeyBytes = new int[256];
		int[] CypherBytes = new int[256];

		// INICIALIZAR KEY
		for (int i = 0; i < 256; i++) {

			// Shorter keys repeat to fill all 256 entries; an empty key makes the modulo divide by
			// zero and throws ArithmeticException.
			KeyBytes[i] = Key.charAt(i % Key.length());
			CypherBytes[i] = i;
		}

		// Initializar CypherBytes de acuerdo a Kyebytes
		int Jump = 0;

		for (int i = 0; i < 256; i++) {

			Jump = (Jump + CypherBytes[i] + KeyBytes[i]) & 255;

			int Tmp = CypherBytes[i];
			CypherBytes[i] = CypherBytes[Jump];
			CypherBytes[Jump] = Tmp;
		}

		// Rutina de encriptamiento de la data
		int i = 0;
		Jump = 0;
		int ascii = 0;
		int T;
		int Tmp;
		String Result = "";

		for (int X = 0; X < Data.length(); X++) {

			i = (i + 1) & 255;
			Tmp = CypherBytes[i];

			Jump = (Jump + Tmp) & 255;
			T = (Tmp + CypherBytes[Jump]) & 255;
			CypherBytes[i] = CypherBytes[Jump];
			CypherBytes[Jump] = Tmp;

			ascii = Data.charAt(X) ^ CypherBytes[T]; // ASCII DE DATA
			// XOR CON CYPHER ASCII
			Result = Result + (char) ascii;

		}

		return Result;

	}

	private String Data2ASCIIhex(String S) {

		String Result = "";
		
		String Chars = "0123456789ABCDEF";
		int lo, hi;

		for (int i = 0; i < S.length(); i++) {
			int Byte = S.charAt(i);
			lo = Byte & 0xf;
			// Each char is expected to fit in one byte: 'A' (65) gives hi 4 and lo 1, written as
			// "41".
			hi = Byte >> 4;

			Result = Result + Chars.substring(hi, hi + 1) + Chars.substring(lo, lo + 1);
		}

		return Result;
	}

	public static String toAscii(String hexString) {

		// hex string must have even number of bytes
		if ((hexString.length() % 2 != 0))
			throw new RuntimeException("String not comprised of Hex digit pairs.");

		char[] chars = new char[hexString.length()];
		char[] convChars = new char[(hexString.length()) / 2];
		hexString.getChars(0, hexString.length(), chars, 0); // now get them as chars

		for (int i = 0; i < hexString.length(); i += 2) {
			String hexToken = new String(chars, i, 2);
			// "4142" becomes 'A' and 'B'; a pair that is not hex makes parseInt throw
			// NumberFormatException.
			convChars[i / 2] = (char) Integer.parseInt(hexToken, 16);
		}

		return new String(convChars);
	}

}
