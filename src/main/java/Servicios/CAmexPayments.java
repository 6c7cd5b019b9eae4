/*
 * Records a card payment in the Oracle database through JDBC. insertPayment and insertPaymentCerts
 * write identical rows to M4CPAGOSSERVICIOS, keyed by booking, and insertPaymentReservas writes to
 * M4CRESPAGOS, keyed by reservation. Each method opens its own connection with autocommit off and
 * numbers the payment one past the highest existing idpago for its key. It then reads the bank's
 * exchange rate from m4cbancos, inserts the row and commits. Each returns 1 after a commit, and 0
 * when the driver class is missing or a SQL step fails; in the SQL case it rolls back first.
 */
package Servicios;

import Entities.Amex;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CAmexPayments {
	
	public CAmexPayments() {

	}
	
	/**
	 * Binds the booking id, bank, amount, currency, authorization and user from the entity; its
	 * other fields are not read.
	 */
	public int insertPayment(Amex ae){
		
		Connection conn = null;

		int re = 0;
			
		String connectionURL = "jdbc:oracle:thin:@10.194.17.173:1521:M4C"; //M4CWEB
		
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		String idPago = null, tipoCambio = null;
		
		try {
			
			Class.forName("oracle.jdbc.driver.OracleDriver");		
			conn = DriverManager.getConnection(connectionURL, "DB_USER", "DB_PASSWORD");//M4CWEB
			
			/**
			 * Inhibe el autoCommit el manejador de conexiones
			 */
			
			conn.setAutoCommit(false);
			
			//Encontrar el número de pago consecutivo
			
			stmt = conn.prepareStatement("select (nvl(max(idpago),0)+1) as pago from M4CPAGOSSERVICIOS where idbooking=?");
			// The aggregate always yields one row: with no payments yet, nvl turns the null max
			// into 0, giving 1, and a booking whose highest idpago is 2 gets "3".
			stmt.setInt(1, ae.getIdbooking());
			rs = stmt.executeQuery();
					
			if (rs.next()) {
				
				idPago = rs.getString(1);
				
			}
			
			//Obtener el tipo de cambio
			
			stmt = conn.prepareStatement("select dtipocambio from m4cbancos where idbanco=?");
			// If the bank id matches no row, tipoCambio stays null and is bound to NTIPOCAMBIO as
			// null.
			stmt.setString(1, ae.getBanco());
			rs = stmt.executeQuery();
					
			if (rs.next()) {
				
				tipoCambio = rs.getString(1);
				
			}
			
			
			
			//Insertar el pago en la base de datos			
						
            String insertSQL = "insert into " +
            		"M4CPAGOSSERVICIOS (" +
            		"IDBOOKING,IDPAGO,NUMPAGO,BANCO," +
            		"IMPORTE,MONEDA,NUMAUTORIZACION,IDUSER,FECHA,FECHA_EMISION,NTIPOCAMBIO) " +
            		"values (?,?,?,?,?,?,?,?,sysdate,sysdate,?)";
						
			stmt = conn.prepareStatement(insertSQL);
			stmt.setInt(1, ae.getIdbooking());
			// The same next number fills both IDPAGO and NUMPAGO, while FECHA and FECHA_EMISION
			// come from the database clock through sysdate.
			stmt.setString(2, idPago);
			stmt.setString(3, idPago);
			stmt.setString(4, ae.getBanco());
			stmt.setString(5, ae.getAmount());
			stmt.setString(6, ae.getCurrency());
			stmt.setString(7, ae.getAuth());
			stmt.setString(8, ae.getIduser());
			stmt.setString(9, tipoCambio);
			stmt.execute();
            
		    // Both lookups and the insert run in one transaction, which becomes visible to others
		    // only here.
		    conn.commit();
		   
		    re = 1;
			
        } catch (ClassNotFoundException e) { 
        	
        	// The driver class is loaded before any connection is opened, so this path has nothing
        	// to roll back.
        	e.printStackTrace();
        	
        } catch (SQLException ep) {
        	            	
        	ep.printStackTrace();
            
            try {
				if (conn != null) {
					// The rollback discards the uncommitted insert, and autocommit is restored
					// before the connection is closed below.
					conn.rollback();
					conn.setAutoCommit(true);
				}
			} catch (SQLException ex) {
				
				ex.printStackTrace();
			}            
            
        }
        
        try {
			// These closes run after both success and SQLException; a failure while closing is
			// only printed and does not change the return value.
			if (stmt != null) stmt.close();
		} catch (SQLException ex) {
			
			ex.printStackTrace();
		}
        try {
			if (conn != null) conn.close();
		} catch (SQLException ex) {
			
			ex.printStackTrace();
		}
        
        // 1 means the row was committed; 0 means nothing was stored.
        return re;
		
	}
	
/**
 * Follows the same flow as insertPayment, but numbers payments per reservation in M4CRESPAGOS and
 * also stores the card number and expiry from the entity.
 */
public int insertPaymentReservas(Amex ae){
		
		Connection conn = null;

		int re = 0;
			
		String connectionURL = "jdbc:oracle:thin:@10.194.17.173:1521:M4C"; //M4CWEB
		
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		String idPago = null, tipoCambio = null;
		
		try {
			
			Class.forName("oracle.jdbc.driver.OracleDriver");		
			conn = DriverManager.getConnection(connectionURL, "DB_USER", "DB_PASSWORD");//M4CWEB
			
			/**
			 * Inhibe el autoCommit el manejador de conexiones
			 */
			
			conn.setAutoCommit(false);
			
			//Encontrar el número de pago consecutivo
			
			stmt = conn.prepareStatement("select (nvl(max(idpago),0)+1) as pago from M4CRESPAGOS where idreservacion=?");
			// Numbering is per reservation id, so each reservation's payments count from 1, apart
			// from any booking's payments.
			stmt.setInt(1, ae.getIdReserva());
			rs = stmt.executeQuery();
					
			if (rs.next()) {
				
				idPago = rs.getString(1);
				
			}
			
			//Obtener el tipo de cambio
			
			stmt = conn.prepareStatement("select dtipocambio from m4cbancos where idbanco=?");
			// The entity's bank id only selects the exchange rate here; the row's BANCO column
			// gets the fixed literal written in the SQL.
			stmt.setString(1, ae.getBanco());
			rs = stmt.executeQuery();
					
			if (rs.next()) {
				
				tipoCambio = rs.getString(1);
				
			}
			
			
			
			//Insertar el pago en la base de datos			
						
            String insertSQL = "insert into " +
            		"M4CRESPAGOS (" +
            		"IDRESERVACION,IDPAGO,TIPOPAGO,IMPORTE,MONEDA,TARJETA,TIPOCC,EXPIRA,BANCO," +
            		"NUMAUTORIZACION,FECHA,IDUSER,DEPTO,NTIPOCAMBIO) " +
            		"values (?,?,?,?,?,?,'4',?,'15',?,sysdate,?,3,?)";
						
			stmt = conn.prepareStatement(insertSQL);
			// Parameter indexes follow the placeholders and skip the literals for TIPOCC, BANCO,
			// FECHA and DEPTO, so the expiry becomes parameter 7 and lands in EXPIRA.
			stmt.setInt(1, ae.getIdReserva());
			stmt.setString(2, idPago);
			// tipo de pago 1, el pago con tarjeta, como en CUpdatePago
			stmt.setString(3, "1");
			stmt.setString(4, ae.getAmount());
			stmt.setString(5, ae.getCurrency());
			stmt.setString(6, ae.getTarjeta());
			stmt.setString(7, ae.getExpiracion());
			stmt.setString(8, ae.getAuth());
			stmt.setString(9, ae.getIduser());
			stmt.setString(10, tipoCambio);
			stmt.execute();
            
		    conn.commit();
		   
		    re = 1;
			
        } catch (ClassNotFoundException e) { 
        	
        	e.printStackTrace();
        	
        } catch (SQLException ep) {
        	            	
        	ep.printStackTrace();
            
            try {
				if (conn != null) {
					// Same rollback and autocommit restore as in insertPayment.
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
 * Runs the same statements and bindings as insertPayment, so both write identical rows for the
 * same input.
 */
public int insertPaymentCerts(Amex ae){
	
	Connection conn = null;

	int re = 0;
		
	String connectionURL = "jdbc:oracle:thin:@10.194.17.173:1521:M4C"; //M4CWEB
	
	PreparedStatement stmt = null;
	ResultSet rs = null;
	
	String idPago = null, tipoCambio = null;
	
	try {
		
		Class.forName("oracle.jdbc.driver.OracleDriver");		
		conn = DriverManager.getConnection(connectionURL, "DB_USER", "DB_PASSWORD");//M4CWEB
		
		/**
		 * Inhibe el autoCommit el manejador de conexiones
		 */
		
		conn.setAutoCommit(false);
		
		//Encontrar el número de pago consecutivo
		
		stmt = conn.prepareStatement("select (nvl(max(idpago),0)+1) as pago from M4CPAGOSSERVICIOS where idbooking=?");
		stmt.setInt(1, ae.getIdbooking());
		rs = stmt.executeQuery();
				
		if (rs.next()) {
			
			idPago = rs.getString(1);
			
		}
		
		//Obtener el tipo de cambio
		
		stmt = conn.prepareStatement("select dtipocambio from m4cbancos where idbanco=?");
		stmt.setString(1, ae.getBanco());
		rs = stmt.executeQuery();
				
		if (rs.next()) {
			
			tipoCambio = rs.getString(1);
			
		}
		
		
		
		//Insertar el pago en la base de datos			
					
        String insertSQL = "insert into " +
        		"M4CPAGOSSERVICIOS (" +
        		"IDBOOKING,IDPAGO,NUMPAGO,BANCO," +
        		"IMPORTE,MONEDA,NUMAUTORIZACION,IDUSER,FECHA,FECHA_EMISION,NTIPOCAMBIO) " +
        		"values (?,?,?,?,?,?,?,?,sysdate,sysdate,?)";
					
		stmt = conn.prepareStatement(insertSQL);
		stmt.setInt(1, ae.getIdbooking());
		stmt.setString(2, idPago);
		stmt.setString(3, idPago);
		stmt.setString(4, ae.getBanco());
		stmt.setString(5, ae.getAmount());
		stmt.setString(6, ae.getCurrency());
		stmt.setString(7, ae.getAuth());
		stmt.setString(8, ae.getIduser());
		stmt.setString(9, tipoCambio);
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

}
