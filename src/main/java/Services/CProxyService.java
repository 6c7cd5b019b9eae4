/*
 * Gives clients one shared entry point to the remote crypto service. A static instance reads the
 * RMI lookup name from /Config.props once, when the class loads. Each getServicios call then looks
 * that name up and returns the server's IServiceCrypto reference, or null on any failure.
 */
package Services;

import java.io.InputStream;
import java.rmi.Naming;
import java.util.Properties;

public class CProxyService {

	static CProxyService instance;
	private IService servicio = null;

	private String HOST;
	private String USERS;

	static {
		instance = new CProxyService();

	}

	public CProxyService() {
		leerConfiguracion();
	}

	public static CProxyService getInstance() {
		return instance;
	}

	private void leerConfiguracion() {
		try {
			InputStream is = getClass().getResourceAsStream("/Config.props");

			Properties server = new Properties();

			server.load(is);

			is.close();

			System.out.println("Leyendo Host ....");

			HOST = server.getProperty("host");
			USERS = server.getProperty("users");

			System.out.println("Host = " + HOST);
			System.out.println("Usuarios = " + USERS);

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	public IServiceCrypto getServicios() {

		try {
			// The lookup is repeated on every call, so a server that was bound again is found
			// without restarting the client.
			servicio = (IService) Naming.lookup(HOST);
			return servicio.getServicios();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

}
