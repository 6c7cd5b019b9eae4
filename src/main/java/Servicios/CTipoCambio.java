/*
 * Looks up a bank's exchange rate by bank id in m4cbancos, opening and closing its own Oracle
 * connection on each call. It returns 0.0 when no row matches or when the driver or query fails,
 * because errors are only printed.
 */
package Servicios;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CTipoCambio {

	public double tipoCambio(String banco){
			
		double d = 0.0;
		Connection conn = null;
		String connectionURL = "jdbc:oracle:thin:@10.194.18.210:1521:ONLINEDB";
		PreparedStatement stmt = null;
		ResultSet rs = null;

		String sSQL = "select dtipocambio from m4cbancos@M4CPRO where idbanco=?";
								
		try {
			Class.forName("oracle.jdbc.driver.OracleDriver");
			conn = DriverManager.getConnection(connectionURL, "m4c",
					"DB_PASSWORD_PLACEHOLDER");
			conn.setAutoCommit(false);
			stmt = conn.prepareStatement(sSQL);
			stmt.setString(1, banco);
			rs = stmt.executeQuery();
			if (rs.next()) {
				d = rs.getDouble(1);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException ep) {
			ep.printStackTrace();
			try {
				if (conn != null) {
					conn.rollback();
					conn.setAutoCommit(true);
				}
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		}

		// The closes run after the try on both the success path and the error path; closing the
		// statement also closes its result set.
		try {
			if (stmt != null) stmt.close();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		try {
			if (conn != null) conn.close();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return d;
	}
	
}
