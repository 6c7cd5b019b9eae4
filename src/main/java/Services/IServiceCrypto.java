/*
 * Remote contract for encrypting and decrypting text under a key given by the caller.
 */
package Services;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IServiceCrypto extends Remote{

	public String Encriptar(String llave, String cData) throws RemoteException;
	
	public String Desencriptar(String llave, String cData) throws RemoteException;
	
	
}
