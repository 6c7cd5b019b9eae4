/*
 * Records gift certificates in the m4c schema. gcNewCert and gcNewClient each open their own
 * connection with auto-commit off, call insertCertificado on that connection and then commit. As a
 * result, gcNewClient's client row and certificate row are saved or undone together. On
 * SQLException both methods roll back and return an empty string, and gcActivation turns that into
 * 0 and any certificate id into 1.
 */
package Servicios;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CGiftCards {
	
	private static final String connectionURL = "jdbc:oracle:thin:@10.194.17.173:1521:M4C";
	
	/**
	 * Passes campaign 0 to gcNewCert. Its failure value "" maps to 0 and any id it returns maps to
	 * 1.
	 */
	public int gcActivation(int idBooking, String auth, String imp, int mon, String ccNum, int ccTipo, String exp, String seco, int banco){
		return "".equals(gcNewCert(idBooking, 0, auth, imp, mon, ccNum, ccTipo, exp, seco, banco)) ? 0 : 1;
	}
	
	/**
	 * Returns the new certificate id as text, or "" when the driver class is missing or any SQL
	 * step fails. The client id is always 0 here, and exp and seco are not passed on.
	 */
	public String gcNewCert(int idBook, int camp, String auth, String imp, int mon, String ccNum, int ccTipo, String exp, String seco, int banco){
		
		Connection conn = null;
		String re = "";
		
		try {
			Class.forName("oracle.jdbc.driver.OracleDriver");
			conn = DriverManager.getConnection(connectionURL, "m4c",
					"M4C_DB_PASSWORD_PLACEHOLDER");
			// With auto-commit off, the id lookup and the insert in insertCertificado form one
			// transaction that the commit or the rollback below settles.
			conn.setAutoCommit(false);
			re = insertCertificado(conn, idBook, camp, 0, auth, imp, mon, ccNum, ccTipo, banco);
			conn.commit();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException ep) {
			ep.printStackTrace();
			// If commit itself fails, re already holds the id of a row that is now rolled back.
			// Clearing it keeps "" as the only failure value.
			re = "";
			try {
				if (conn != null) {
					conn.rollback();
					// Auto-commit is turned back on before the connection is closed further down.
					conn.setAutoCommit(true);
				}
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		}

		// The close sits after the try/catch rather than inside it, so it runs on success and on
		// every caught failure.
		try {
			if (conn != null) conn.close();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return re;
	}
	
	/**
	 * Creates a client and that client's certificate in one transaction and returns the
	 * certificate id, or "" on failure. The certificate stores booking 0.
	 */
	public String gcNewClient(int camp, String auth, String imp, int mon, String nombre, 
			String apellido, String email, String ccNum, int ccTipo, String exp, 
			String seco, int banco){
		
		Connection conn = null;
		String re = "";
		PreparedStatement stmt = null;
		ResultSet rs = null;
		int idCliente = 0;
		
		// The next client id is max+1, and nvl makes it 1 when the table is empty.
		String clienteSQL = "select (nvl(max(idcliente),0)+1) as cliente from m4cclientes";
		String insertSQL = "insert into m4cclientes (idcliente,idcampania,nombre,apellido,email,fecha) values (?,?,?,?,?,sysdate)";
		try {
			Class.forName("oracle.jdbc.driver.OracleDriver");
			conn = DriverManager.getConnection(connectionURL, "m4c",
					"M4C_DB_PASSWORD_PLACEHOLDER");
			conn.setAutoCommit(false);
			stmt = conn.prepareStatement(clienteSQL);
			rs = stmt.executeQuery();
			if (rs.next()) {
				idCliente = rs.getInt(1);
			}
			stmt.close();
			stmt = conn.prepareStatement(insertSQL);
			stmt.setInt(1, idCliente);
			stmt.setInt(2, camp);
			stmt.setString(3, nombre);
			stmt.setString(4, apellido);
			stmt.setString(5, email);
			stmt.executeUpdate();
			// Passes the new client id so that the certificate joins to the client. If this insert
			// fails, for example with a non-numeric imp such as "mil" in the tests, the rollback
			// also removes the client row.
			re = insertCertificado(conn, 0, camp, idCliente, auth, imp, mon, ccNum, ccTipo, banco);
			conn.commit();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException ep) {
			ep.printStackTrace();
			re = "";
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
	
	// La expiracion y el codigo de seguridad no se guardan
	private String insertCertificado(Connection conn, int idBooking, int camp, int idCliente, String auth, String imp, 
			int mon, String ccNum, int ccTipo, int banco) throws SQLException {
		
		String idCertificado = "";
		
		// Uses the same max+1 scheme as client ids, but read as text. It runs on the caller's
		// connection, so it belongs to the caller's transaction.
		String certSQL = "select (nvl(max(idcertificado),0)+1) as cert from m4ccertificados";
		// Each certificate starts with idstatus 1 and the database's current time as fecha.
		String insertSQL = "insert into m4ccertificados (idcertificado,idbooking,idcampania,idcliente,importe,moneda,numautorizacion,tipocc,tarjeta,banco,fecha,idstatus) values (?,?,?,?,?,?,?,?,?,?,sysdate,1)";
		PreparedStatement stmt = conn.prepareStatement(certSQL);
		ResultSet rs = stmt.executeQuery();
		if (rs.next()) {
			idCertificado = rs.getString(1);
		}
		stmt.close();
		stmt = conn.prepareStatement(insertSQL);
		stmt.setString(1, idCertificado);
		stmt.setInt(2, idBooking);
		stmt.setInt(3, camp);
		stmt.setInt(4, idCliente);
		stmt.setString(5, imp);
		stmt.setInt(6, mon);
		stmt.setString(7, auth);
		stmt.setInt(8, ccTipo);
		// Keeps only the last four digits, so 4111111111111111 is stored as xxxx-xxxx-xxxx-1111. A
		// card number shorter than four characters makes substring throw
		// StringIndexOutOfBoundsException.
		stmt.setString(9, "xxxx-xxxx-xxxx-" + ccNum.substring(ccNum.length() - 4, ccNum.length()));
		stmt.setInt(10, banco);
		stmt.executeUpdate();
		stmt.close();
		return idCertificado;
	}
}
