/*
 * Remote entry point whose only call returns the crypto service reference.
 */
package Services;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IService extends Remote {
	
	public IServiceCrypto getServicios() throws RemoteException;
	

}
