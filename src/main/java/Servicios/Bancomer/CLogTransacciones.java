/*
 * Writes one row per gateway outcome into m4ctransaccion and reads the next transaction number.
 * saveLogBancomer first normalizes its inputs. It maps the card type and currency codes to labels,
 * encrypts the voucher with CRC4, splits the holder name into first and last name, and masks the
 * card to its last four digits. It then inserts the row in its own transaction, returning 1 after
 * commit or 0 after rollback. getMaxTrans returns one past the highest idtransaccion. Each method
 * opens, uses and closes its own connection.
 */
package Servicios.Bancomer;

import Servicios.CRC4;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringTokenizer;

public class CLogTransacciones {

    public int saveLogBancomer(String referencia, String tarjeta, String tipoTarjeta, String importe, String mon, String nombre, String status, String auth, String secuencia, String modoPago, String meses, String tipoTransaccion, String voucher) {
        Connection conn = null;
        CRC4 rc4 = new CRC4();
        int re = 0;
        String FName = "";
        String LName = "";
        String connectionURL = "jdbc:oracle:thin:@10.194.18.210:1521:ONLINEDB";
        PreparedStatement stmt = null;
        // Any value other than "1", including null, is stored as "MC".
        String tipo_Tarjeta = ("1".equals(tipoTarjeta)) ? "VISA" : "MC";
        String strRecibo = rc4.Encriptar("RC4_KEY", voucher);
        // Only "0" maps to MXN; every other currency code is stored as "USDLS".
        String moneda = ("0".equals(mon)) ? "MXN" : "USDLS";
        StringTokenizer tokens = new StringTokenizer(nombre, " ");
        int tokenCount = tokens.countTokens();
        // Five or more words: the first two are the first name, the rest the last name
        switch (Math.min(tokenCount, 4)) {
            case 1:
                FName = tokens.nextToken();
                // A one-word name keeps that word as the first name, and the last name gets a
                // placeholder.
                LName = "- - - -";
                break;
            case 2:
                FName = tokens.nextToken();
                LName = tokens.nextToken();
                break;
            // Three words split as two plus one, e.g. "Ana Maria Lopez" gives FName "Ana Maria"
            // and LName "Lopez".
            case 3:
                FName = tokens.nextToken() + " " + tokens.nextToken();
                LName = tokens.nextToken();
                break;
            case 4:
                FName = tokens.nextToken() + " " + tokens.nextToken();
                LName = tokens.nextToken();
                while (tokens.hasMoreTokens()) {
                    LName = LName + " " + tokens.nextToken();
                }
                break;
        }
        // Only the last four digits of the card are stored
        String ccLast4 = tarjeta.length() >= 4 ? tarjeta.substring(tarjeta.length() - 4, tarjeta.length()) : tarjeta;
        // fecha comes from the database clock, banco is fixed to 'BM', and idbooking, idpago and
        // idcampania are constants. The fourteen placeholders are bound in order by the setString
        // calls below.
        String insertSQL = "insert into m4ctransaccion (tipo,numtarjeta,fecha,numautorizacion,idstatus,idbooking,idpago,idreferencia,nombre,apellido,idcampania,importe,moneda,recibo,foliopago,banco,tipopago,meses_sin_int,tipo_transaccion) values ("
                + "?,?,sysdate,?,?,0,'0',?,"
                + "?,?,0,?,?,?,"
                + "?,'BM',?,?,?)";
        try { 
            Class.forName("oracle.jdbc.driver.OracleDriver");
            conn = DriverManager.getConnection(connectionURL, "m4c", "DB_PASSWORD");
            conn.setAutoCommit(false);
            stmt = conn.prepareStatement(insertSQL);
            stmt.setString(1, tipo_Tarjeta);
            stmt.setString(2, "xxxx-xxxx-xxxx-" + ccLast4);
            stmt.setString(3, auth);
            stmt.setString(4, status);
            stmt.setString(5, referencia);
            stmt.setString(6, FName);
            stmt.setString(7, LName);
            stmt.setString(8, importe);
            stmt.setString(9, moneda);
            stmt.setString(10, strRecibo);
            stmt.setString(11, secuencia);
            stmt.setString(12, modoPago);
            stmt.setString(13, meses);
            stmt.setString(14, tipoTransaccion);
            stmt.execute();
            // re becomes 1 only after the commit succeeds, so a return of 0 means nothing was
            // saved.
            conn.commit();
            re = 1;
        } catch (ClassNotFoundException e) {
            System.err.println(e);
        } catch (SQLException ep) {
            System.err.println(ep);
            try {
                if (conn != null) {
                    conn.rollback();
                    conn.setAutoCommit(true);
                }
            } catch (SQLException ex) {
                System.err.println(ex);
            }
        }
        try {
            if (stmt != null) stmt.close();
        } catch (SQLException ex) {
            System.err.println(ex);
        }
        try {
            if (conn != null) conn.close();
        } catch (SQLException ex) {
            System.err.println(ex);
        }
        return re;
    }

    public int getMaxTrans() {
        Connection conn = null;
        int re = 0;
        String connectionURL = "jdbc:oracle:thin:@10.194.18.210:1521:ONLINEDB";
        Statement stmt = null;
        ResultSet rs = null;
        // nvl makes an empty table yield 1 instead of null.
        String sSQL = "select nvl(max(idtransaccion),0)+1 as max from m4ctransaccion";
        try {
            Class.forName("oracle.jdbc.driver.OracleDriver");
            conn = DriverManager.getConnection(connectionURL, "m4c", "DB_PASSWORD");
            conn.setAutoCommit(false);
            stmt = conn.createStatement();
            rs = stmt.executeQuery(sSQL);
            if (rs.next()) {
                // Any real result is at least 1, so the 0 returned on failure can be told apart
                // from a valid number.
                re = rs.getInt(1);
            }
        } catch (ClassNotFoundException e) {
            System.err.println(e);
        } catch (SQLException ep) {
            System.err.println(ep);
            try {
                if (conn != null) {
                    conn.rollback();
                    conn.setAutoCommit(true);
                }
            } catch (SQLException ex) {
                System.err.println(ex);
            }
        }
        try {
            if (stmt != null) stmt.close();
        } catch (SQLException ex) {
            System.err.println(ex);
        }
        try {
            if (conn != null) conn.close();
        } catch (SQLException ex) {
            System.err.println(ex);
        }
        return re;
    }
}
