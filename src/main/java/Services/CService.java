package Services;

import java.rmi.Naming;
import java.rmi.server.UnicastRemoteObject;

public class CService  implements IService {

	private IServiceCrypto comisiones;

	public CService() {
		super();
		
		comisiones = new CServiceCrypto();
		
		try {
			UnicastRemoteObject.exportObject(comisiones);
		} catch (Exception re) {
			re.printStackTrace();
		}

	}

	@Override
	public IServiceCrypto getServicios(){
		
		return comisiones;
		
	}

	public static void main(String[] args) {

		CService servicio;

		servicio = new CService();

		try {

			UnicastRemoteObject.exportObject(servicio);

			Naming.rebind("CryptoService", servicio);

			System.out.println("CryptoService Corriendo ... !");

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}

}
