/*
 * Runs the payment RMI server: the constructor builds a CServicePagos and exports it, then main
 * exports this object and binds it as "PagosService", so remote clients reach the payments object
 * through getServicios.
 */
package Servicios;

import java.rmi.Naming;
import java.rmi.server.UnicastRemoteObject;

public class CService implements IServicio {

	private IServicePagos servicioPagos = null;

	public CService() {
		servicioPagos = new CServicePagos();

		try {
			UnicastRemoteObject.exportObject(servicioPagos, 0);
		} catch (Exception re) {
			re.printStackTrace();
		}
	}

	public IServicePagos getServicios() {
		return servicioPagos;
	}

	public static void main(String[] args) {
		CService servicio = new CService();
		try {
			UnicastRemoteObject.exportObject(servicio, 0);
			Naming.rebind("PagosService", servicio);
			System.out.println("PagosService Corriendo ... !");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
