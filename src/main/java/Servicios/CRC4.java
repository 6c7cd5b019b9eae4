package Servicios;

public class CRC4 {
	public CRC4(){
	}

	/**
	 * Encrypts the data with RC4 using the given key and returns it as hexadecimal text.
	 */
	public String Encriptar (String key, String data){
		String rc4 = RC4 (key, data);
		return Data2ASCIIhex (rc4);
	}
	
	/**
	 * Decrypts hexadecimal RC4 data produced by Encriptar using the given key.
	 */
	  public String Desencriptar (String key, String data){
	  	String s=toAscii (data);
	  	return RC4 (key, s);
	  }
	
	/**
	 * The RC4 stream cipher; the same call encrypts and decrypts.
	 */
	private String RC4 (String Key, String Data) {
	  int[] KeyBytes = new int[256];
	  int[] CypherBytes = new int[256];
	  for (int i=0;i<256;i++) {
	  	KeyBytes[i] = Key.charAt (i % Key.length ());
	  	CypherBytes[i] = i;
	  }
	  int Jump = 0;
	  for (int i=0;i<256;i++) {
	  	Jump = Jump + CypherBytes[i] + KeyBytes[i] & 0xFF;
	  	int Tmp = CypherBytes[i];
	  	CypherBytes[i] = CypherBytes[Jump];
	  	CypherBytes[Jump] = Tmp;
	  }
	
	  int i = 0;
	  Jump = 0;
	  int ascii = 0;
	  String Result = "";
	  for (int X=0;X<Data.length();X++) {
	  	i=i+1 & 0xFF;
	  	int Tmp = CypherBytes[i];
	  	Jump = Jump + Tmp & 0xFF;
	  	int T = Tmp + CypherBytes[Jump] & 0xFF;
	  	CypherBytes[i] = CypherBytes[Jump];
	  	CypherBytes[Jump] = Tmp;
	  	ascii = Data.charAt (X) ^ CypherBytes[T];
	  	Result = Result + (char)ascii;
	  }
	  return Result;
	}
	
	/**
	 * Converts the encrypted data to a more readable hexadecimal format.
	 */
	private String Data2ASCIIhex (String S) {
	  String Result = "";
	  String Chars = "0123456789ABCDEF";
	  for (int i=0; i<S.length (); i++) {
	  	int Byte = S.charAt (i);
	  	int lo = Byte & 0x0f;
	  	int hi = Byte >> 4;
	  	Result = Result +
	  				 Chars.substring(hi, hi + 1) +
	                 Chars.substring(lo, lo + 1);
	  }
	  return Result;
	}
	
	/**
	 * Converts the Hexadecimal formatted data to original format.
	 */
	public static String toAscii(String hexString){
		// Error if the number of Hex digit isn't even.
		if ((hexString.length() % 2) != 0) {
			throw (new RuntimeException("String not comprised of Hex digit pairs."));
		}
		// Read the original String into a character buffer.
		char[] chars = new char[hexString.length()];
		char[] convChars = new char[hexString.length() / 2];
		hexString.getChars(0, hexString.length(), chars, 0);
		for (int i = 0; i < hexString.length(); i+=2) {
			String hexToken = new String(chars, i, 2);
			convChars[i / 2] = (char)Integer.parseInt(hexToken, 16);
		}
		return (new String(convChars));
	}

}
