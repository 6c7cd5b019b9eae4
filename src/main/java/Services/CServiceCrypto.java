/*
 * Serves remote encrypt and decrypt calls by delegating both to one lazily created CRC4.
 */
package Services;

public class CServiceCrypto implements IServiceCrypto {

	CRC4 rc4;
	
	public CServiceCrypto() {
		super();
		
		rc4 = null;
		
	}
	
	/**
	 * synchronized so that concurrent first calls create only one CRC4.
	 */
	private synchronized CRC4 getRC4() {

		if (rc4 == null) {
			rc4 = new CRC4();
		}

		return rc4;
	}
			

	public String Encriptar(String key, String data){
		
		return getRC4().Encriptar(key, data);
		
	}
	
	public String Desencriptar(String key, String data){
		
		return getRC4().Desencriptar(key, data);
		
	}

	

}
