/*
 * Remote entry point whose one method returns the payment service.
 */
package Servicios;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IServicio extends Remote {
    public IServicePagos getServicios() throws RemoteException;
}
