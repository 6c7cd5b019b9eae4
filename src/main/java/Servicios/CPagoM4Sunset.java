/*
 * Records a service payment for a booking and closes the sale in one transaction. It picks the
 * booking's next payment number, inserts the payment, sets the booking's m4cventa status to 2 and
 * commits. It returns 1 only after the commit succeeds. It returns 0 when the driver class is
 * missing or any SQL step fails, and in the SQL case the steps are rolled back.
 */
package Servicios;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CPagoM4Sunset {
	
	/**
	 * app is stored as iduser on the payment row.
	 */
	public int pagoM4S (int idBooking, String auth, String imp, int mon, String app){
		
		Connection conn = null;
		int re = 0;
		String connectionURL = "jdbc:oracle:thin:@10.194.17.173:1521:M4C";
		PreparedStatement stmt = null;
		ResultSet rs = null;
		int idPago = 0;
		
		// Numbering is per booking. With one payment already recorded for booking 700, the next
		// idpago is 2; with none, it is 1.
		String pagoSQL = "select (nvl(max(idpago),0)+1) as pago from m4cpagosservicios where idbooking=?";
		String insertSQL = "insert into m4cpagosservicios (idbooking,idpago,numpago,importe,moneda,numautorizacion,fecha,iduser) values (?,?,?,?,?,?,sysdate,?)";
		String statusSQL = "update m4cventa set idstatus=2 where idbooking=?";
		try {
			Class.forName("oracle.jdbc.driver.OracleDriver");
			conn = DriverManager.getConnection(connectionURL, "m4c",
					"M4C_DB_PASSWORD_PLACEHOLDER");
			conn.setAutoCommit(false);
			stmt = conn.prepareStatement(pagoSQL);
			stmt.setInt(1, idBooking);
			rs = stmt.executeQuery();
			if (rs.next()) {
				idPago = rs.getInt(1);
			}
			stmt.close();
			stmt = conn.prepareStatement(insertSQL);
			stmt.setInt(1, idBooking);
			stmt.setInt(2, idPago);
			// numpago always repeats idpago.
			stmt.setInt(3, idPago);
			stmt.setString(4, imp);
			stmt.setInt(5, mon);
			stmt.setString(6, auth);
			stmt.setString(7, app);
			stmt.executeUpdate();
			stmt.close();
			// The status update comes after the insert in the same transaction, so a failure here
			// also undoes the payment row.
			stmt = conn.prepareStatement(statusSQL);
			stmt.setInt(1, idBooking);
			stmt.executeUpdate();
			conn.commit();
			// Set only after commit returns, so a failed commit leaves the result at 0.
			re = 1;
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

		try {
			// On success the statement is already closed, and JDBC treats a second close as a
			// no-op.
			if (stmt != null) stmt.close();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		try {
			if (conn != null) conn.close();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return re;
	}

}
