/*
 * Runs the RMI server: main exports a CService and binds it in the registry as "CryptoService",
 * and clients reach the crypto service through getServicios.
 */
package Services;

import java.rmi.Naming;
import java.rmi.server.UnicastRemoteObject;

public class CService  implements IService {

	private IServiceCrypto servicioCrypto;

	public CService() {
		super();
		
		servicioCrypto = new CServiceCrypto();
		
		try {
			// Exporting here makes getServicios hand clients a remote reference instead of a
			// serialized copy.
			UnicastRemoteObject.exportObject(servicioCrypto);
		} catch (Exception re) {
			re.printStackTrace();
		}

	}

	@Override
	public IServiceCrypto getServicios(){
		
		return servicioCrypto;
		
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
