/*
 * Stand-in for the Oracle JDBC driver and the two Oracle databases (ONLINEDB and M4C).
 * Every jdbc:oracle:thin: connection goes to one H2 database in Oracle mode, named by the
 * system property m4c.db (default: the file database m4c in the working directory); the
 * address, user and password of the URL are ignored. A new database gets the schema of
 * /m4c.sql. A table named through a database link (name@LINK) is read as that table.
 */
package oracle.jdbc.driver;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Date;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Properties;
import java.util.logging.Logger;

public class OracleDriver implements Driver {

	static {
		try {
			DriverManager.registerDriver(new OracleDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		Connection conn = DriverManager.getConnection(System.getProperty("m4c.db", "jdbc:h2:./m4c")
				+ ";MODE=Oracle;BUILTIN_ALIAS_OVERRIDE=TRUE");
		synchronized (OracleDriver.class) {
			if (!conn.getMetaData().getSchemas(null, "M4C").next()) {
				crearEsquema(conn);
			}
		}
		conn.setSchema("M4C");
		return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] { Connection.class },
				(proxy, method, args) -> {
					if (method.getName().startsWith("prepare")) {
						args[0] = ((String) args[0]).replaceAll("(\\w)@\\w+", "$1");
					}
					try {
						return method.invoke(conn, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				});
	}

	private static void crearEsquema(Connection conn) throws SQLException {
		try (InputStream is = OracleDriver.class.getResourceAsStream("/m4c.sql"); Statement stmt = conn.createStatement()) {
			stmt.execute("create schema M4C");
			stmt.execute("create alias M4C.TO_DATE for \"oracle.jdbc.driver.OracleDriver.toDate\"");
			for (String sql : new String(is.readAllBytes(), "UTF-8").split(";")) {
				if (!sql.isBlank()) {
					stmt.execute(sql);
				}
			}
		} catch (java.io.IOException e) {
			throw new SQLException(e);
		}
	}

	/** TO_DATE of a DATE: Oracle formats it as DD/MM/YYYY text first, so the result is that date's day. */
	public static Date toDate(Timestamp fecha, String formato) {
		return Date.valueOf(fecha.toLocalDateTime().toLocalDate());
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith("jdbc:oracle:thin:");
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
