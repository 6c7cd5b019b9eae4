/*
 * Records an authorization for a booking in m4cpagosservicios and then sets the booking's m4cventa
 * status to 2, all in one transaction. First it fills the authorization and amount on the
 * booking's payment rows that have no authorization. If there are no such rows, it adds a row that
 * copies the highest idpago and numpago of the booking's payments. It returns 1 after the commit
 * and 0 when the work was rolled back.
 */
package Servicios;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class CUpdatePago {
	
	public int UpdatePago (String idBooking,String auth, String imp, String banco){
		
		Connection conn = null;
		int re = 0;
		String connectionURL = "jdbc:oracle:thin:@10.194.17.173:1521:M4C";
		PreparedStatement stmt = null;
		
		String authSQL = "update m4cpagosservicios set numautorizacion=?,importe=?,moneda=0 where idbooking=? and numautorizacion is null";
		String statusSQL = "update m4cventa set idstatus=2 where idbooking=?";
		String insertSQL = "insert into m4cpagosservicios (idbooking,idpago,numpago,banco,tipopago,importe,moneda,numautorizacion,fecha,iduser) select idbooking,max(idpago),max(numpago),?,1,?,0,?,sysdate,'EXTERNO' from m4cpagosservicios where idbooking=? group by idbooking";
		try {
			Class.forName("oracle.jdbc.driver.OracleDriver");
			conn = DriverManager.getConnection(connectionURL, "m4c",
					"M4C_DB_PASSWORD_PLACEHOLDER");
			// With auto-commit off, the payment change and the status update commit or roll back
			// together.
			conn.setAutoCommit(false);
			stmt = conn.prepareStatement(authSQL);
			stmt.setString(1, auth);
			stmt.setString(2, imp);
			stmt.setString(3, idBooking);
			// no pending payment row was updated, so a new payment row is added
			if(stmt.executeUpdate() == 0){
				stmt.close();
				stmt = conn.prepareStatement(insertSQL);
				stmt.setString(1, banco);
				stmt.setString(2, imp);
				stmt.setString(3, auth);
				stmt.setString(4, idBooking);
				// without a payment of the booking to copy, nothing is added and the booking stays unpaid
				if(stmt.executeUpdate() == 0){
					// Thrown so the shared catch rolls back and the method returns 0 without
					// changing the booking status.
					throw new SQLException("La reserva " + idBooking + " no tiene pagos");
				}
			}
			stmt.close();
			stmt = conn.prepareStatement(statusSQL);
			stmt.setString(1, idBooking);
			stmt.executeUpdate();
			conn.commit();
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
