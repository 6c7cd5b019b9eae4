package Servicios;

import java.net.URI;
import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/** Arranca, una vez por JVM, el registro, ambos servicios y el cobroXml, como los inicia el README. */
public class Servidor {

	private static IServicePagos pagos;

	public static synchronized IServicePagos pagos() throws Exception {
		if (pagos == null) {
			LocateRegistry.createRegistry(1099);
			Services.CService.main(new String[0]);
			pgs.CobroXml.main(new String[] { "" + URI.create(System.getProperty("cobroxml.url")).getPort() });
			CService.main(new String[0]);
			pagos = ((IServicio) Naming.lookup(System.getProperty("pagos.url"))).getServicios();
		}
		return pagos;
	}

	/** Ejecuta el SQL en la base de datos de los servicios; de una consulta regresa la primera fila. */
	public static String[] sql(String sql, Object... valores) throws Exception {
		Class.forName("oracle.jdbc.driver.OracleDriver");
		try (Connection conn = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:M4C", "m4c", "");
				PreparedStatement stmt = conn.prepareStatement(sql)) {
			for (int i = 0; i < valores.length; i++) {
				stmt.setObject(i + 1, valores[i]);
			}
			if (!stmt.execute()) {
				return null;
			}
			ResultSet rs = stmt.getResultSet();
			if (!rs.next()) {
				return null;
			}
			String[] fila = new String[rs.getMetaData().getColumnCount()];
			for (int i = 0; i < fila.length; i++) {
				fila[i] = rs.getString(i + 1);
			}
			return fila;
		}
	}
}
