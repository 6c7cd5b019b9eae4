/*
 * Records and queries card transactions in m4ctransaccion, and each method opens its own Oracle
 * connection and closes it before returning. Both save methods store the card number only as RC4
 * hex under a fixed key. validate encrypts its input with that same key, so stored rows match by
 * plain equality. Database and driver failures are printed and reported as a return value of 0.
 */
package Servicios;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class CTransaccion {

	/**
	 * Inserts one transaction dated with the database's sysdate.
	 */
	public int saveTransaccion(String ccType, String ccNum, String auth,
			String status, int idBooking, String idPago, String ref,
			String LName, String FName, int camp,String importe,String moneda,
			String recibo) {
		CRC4 rc4 = new CRC4();

		Connection conn = null;
		int re = 0;
		String connectionURL = "jdbc:oracle:thin:@10.194.18.210:1521:ONLINEDB";
		PreparedStatement stmt = null;

		String insertSQL = "insert into m4ctransaccion (tipo,numtarjeta,fecha,numautorizacion,idstatus,idbooking,idpago,idreferencia,nombre,apellido,idcampania,importe,moneda,recibo) values (?,?,sysdate,?,?,?,?,?,?,?,?,?,?,?)";
		try {
			Class.forName("oracle.jdbc.driver.OracleDriver");
			conn = DriverManager.getConnection(connectionURL, "m4c",
					"DB_PASSWORD_PLACEHOLDER");
			// With auto-commit off, the insert becomes visible only at the commit below, and a
			// failure can be rolled back.
			conn.setAutoCommit(false);
			stmt = conn.prepareStatement(insertSQL);
			stmt.setString(1, ccType);
			// The same key and cipher are used in validate; changing either here stops earlier
			// rows from matching.
			stmt.setString(2, rc4.Encriptar("RC4_KEY_PLACEHOLDER", ccNum));
			stmt.setString(3, auth);
			stmt.setString(4, status);
			stmt.setInt(5, idBooking);
			stmt.setString(6, idPago);
			stmt.setString(7, ref);
			// Column nombre gets FName and apellido gets LName, even though the parameter list
			// puts LName first.
			stmt.setString(8, FName);
			stmt.setString(9, LName);
			stmt.setInt(10, camp);
			stmt.setString(11, importe);
			stmt.setString(12, moneda);
			stmt.setString(13, recibo);
			stmt.execute();
			conn.commit();
			// Set only after the commit succeeds, so any exception leaves the result at 0.
			re = 1;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException ep) {
			ep.printStackTrace();
			// Rolling back and then restoring auto-commit leaves the connection in its default
			// mode before it is closed below.
			try {
				if (conn != null) {
					conn.rollback();
					conn.setAutoCommit(true);
				}
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		}

		// Each close has its own catch, so a failed statement close still lets the connection
		// close.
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
	
	/**
	 * Same insert as saveTransaccion with two more columns, iduser and nota, bound at 14 and 15;
	 * keep each method's bind order in step with its column list.
	 */
	public int saveTranUser(String ccType, String ccNum, String auth,
			String status, int idBooking, String idPago, String ref,
			String LName, String FName, int camp,String importe,String moneda,
			String recibo, String idUser, String nota) {
		CRC4 rc4 = new CRC4();

		Connection conn = null;
		int re = 0;
		String connectionURL = "jdbc:oracle:thin:@10.194.18.210:1521:ONLINEDB";
		PreparedStatement stmt = null;

		String insertSQL = "insert into m4ctransaccion (tipo,numtarjeta,fecha,numautorizacion,idstatus,idbooking,idpago,idreferencia,nombre,apellido,idcampania,importe,moneda,recibo,iduser,nota) values (?,?,sysdate,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		try {
			Class.forName("oracle.jdbc.driver.OracleDriver");
			conn = DriverManager.getConnection(connectionURL, "m4c",
					"DB_PASSWORD_PLACEHOLDER");
			conn.setAutoCommit(false);
			stmt = conn.prepareStatement(insertSQL);
			stmt.setString(1, ccType);
			stmt.setString(2, rc4.Encriptar("RC4_KEY_PLACEHOLDER", ccNum));
			stmt.setString(3, auth);
			stmt.setString(4, status);
			stmt.setInt(5, idBooking);
			stmt.setString(6, idPago);
			stmt.setString(7, ref);
			stmt.setString(8, FName);
			stmt.setString(9, LName);
			stmt.setInt(10, camp);
			stmt.setString(11, importe);
			stmt.setString(12, moneda);
			stmt.setString(13, recibo);
			stmt.setString(14, idUser);
			stmt.setString(15, nota);
			stmt.execute();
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

	/**
	 * nvl turns an empty table into 0, so the query yields 1; with ids up to 41 it yields 42. A
	 * failed query leaves 0.
	 */
	public int getMaxTrans() {
		Connection conn = null;
		int re = 0;
		String connectionURL = "jdbc:oracle:thin:@10.194.18.210:1521:ONLINEDB";
		Statement stmt = null;
		ResultSet rs = null;

		String sSQL = "select nvl(max(idtransaccion),0)+1 as max from m4ctransaccion";
		try {
			Class.forName("oracle.jdbc.driver.OracleDriver");
			conn = DriverManager.getConnection(connectionURL, "m4c",
					"DB_PASSWORD_PLACEHOLDER");
			conn.setAutoCommit(false);
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sSQL);
			if (rs.next()) {
				re = rs.getInt(1);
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

	/**
	 * Counts rows for this card whose fecha falls on the current day and whose status, ignoring
	 * case, is not APPROVED; two declined tries today give 2.
	 */
	public int validate(String cc) {
		CRC4 rc4 = new CRC4();

		Connection conn = null;
		int re = 0;
		String connectionURL = "jdbc:oracle:thin:@10.194.18.210:1521:ONLINEDB";
		Statement stmt = null;
		ResultSet rs = null;

		// Encrypted with the same key as the save methods so the equality test finds stored
		// values.
		String tarjeta = rc4.Encriptar("RC4_KEY_PLACEHOLDER", cc);

		String sSQL = "select count(*) from m4c.m4ctransaccion where numtarjeta=?"
				+ " and to_date(fecha,'dd/mm/yyyy')=to_date(sysdate,'dd/mm/yyyy') and upper(idstatus) != 'APPROVED'";
		try {
			Class.forName("oracle.jdbc.driver.OracleDriver");
			conn = DriverManager.getConnection(connectionURL, "m4c",
					"DB_PASSWORD_PLACEHOLDER");
			conn.setAutoCommit(false);
			// The prepared statement is also held in stmt, so the close after the try releases it.
			PreparedStatement pstmt = conn.prepareStatement(sSQL);
			stmt = pstmt;
			pstmt.setString(1, tarjeta);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				re = rs.getInt(1);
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
