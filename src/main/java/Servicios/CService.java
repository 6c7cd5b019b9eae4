package Servicios;

import java.rmi.Naming;
import java.rmi.server.UnicastRemoteObject;

public class CService implements IServicio {

	private IServicePagos comisiones = null;

	public CService() {
		comisiones = new CServicePagos();

		try {
			UnicastRemoteObject.exportObject(comisiones);
		} catch (Exception re) {
			re.printStackTrace();
		}
	}

	public IServicePagos getServicios() {
		return comisiones;
	}

	public static void main(String[] args) {
		CService servicio = new CService();
		try {
			UnicastRemoteObject.exportObject(servicio);
			Naming.rebind("M4C_Service", servicio);
			System.out.println("M4C_Service Corriendo ... !");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
