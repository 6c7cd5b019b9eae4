/*
 * Turns the pipe-delimited gateway reply for a payment, cancellation or refund into a small JSON
 * result, and records each outcome through CLogTransacciones. Each read method tokenizes the
 * reply, picks the field layout by whether the text contains "true" or "false", and maps the
 * parsed status flag to "Aprovado" or "Error". It fetches a voucher from TransaccionesBancomer
 * only when approved, then builds the JSON object, logs the transaction and returns the JSON text.
 * getSecuenciaBancomer separately draws the next value of a database sequence and returns it
 * zero-padded to twenty characters.
 */
package Servicios.Bancomer;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.bancomer.Entities.Cancelacion;
import org.bancomer.Entities.Devolucion;
import org.bancomer.Entities.Pago;
import org.bancomer.TransaccionesBancomer;
import org.json.simple.JSONValue;

public class Bancomer {

    public String readPaymentResponse(Pago pago, String resultado) {
        String jsonResult = "";
        String status = "";
        String auth = "";
        String voucher = "";
        // A LinkedHashMap keeps insertion order, so the JSON keys always come out as status,
        // mensaje, referencia, importe, autorizacion.
        Map json = new LinkedHashMap();
        CLogTransacciones log = new CLogTransacciones();
        String reAuth = "";
        String reMsg = "";
        String reStatus = "";
        String rePrint = "";
        String reFecha = "";
        String reHora = "";
        // Success: auth|status|print|fecha|hora; failure: auth|msg|status|print
        StringTokenizer tokens = new StringTokenizer(resultado, "|");
        // The layout is chosen by whether "true" appears anywhere in the raw text, and this is
        // tested before "false"; for example "A1|true|P|F|H" gives reAuth "A1", reStatus "true",
        // rePrint "P".
        if (resultado.contains("true")) {
            reAuth = tokens.nextToken();
            reStatus = tokens.nextToken();
            rePrint = tokens.nextToken();
            reFecha = tokens.nextToken();
            reHora = tokens.nextToken();
        } else if (resultado.contains("false")) {
            reAuth = tokens.nextToken();
            reMsg = tokens.nextToken();
            reStatus = tokens.nextToken();
            rePrint = tokens.nextToken();
        }
        // Only the parsed status token decides the outcome; if it is neither "true" nor "false",
        // status stays empty and no voucher is requested.
        if ("true".equals(reStatus)) {
            status = "Aprovado";
            auth = reAuth;
            TransaccionesBancomer tr = new TransaccionesBancomer();
            // The voucher type argument here is 1, and tipoServicio must be a numeric string or
            // Integer.parseInt throws NumberFormatException.
            voucher = tr.getVoucher(auth, pago.getReferencia(), pago.getEntidad(), 1, pago.getMoneda(), Integer.parseInt(pago.getTipoServicio()));
        } else if ("false".equals(reStatus)) {
            status = "Error";
            auth = "";
            voucher = "";
        }
        json.put("status", status);
        // reMsg is only filled by the failure layout, so approved payments send an empty mensaje.
        json.put("mensaje", reMsg);
        json.put("referencia", pago.getReferencia());
        json.put("importe", pago.getImporte());
        json.put("autorizacion", auth);
        jsonResult = JSONValue.toJSONString(json);
        // The log receives the raw status and auth tokens, not the mapped "Aprovado"/"Error" text,
        // and is written for every reply, approved or not.
        log.saveLogBancomer(pago.getReferencia(), pago.getTarjeta(), pago.getTipoTarjeta(), pago.getImporte(), Integer.toString(pago.getMoneda()), pago.getTitular(), reStatus, reAuth, pago.getSecuencia(), pago.getPlanPagos(), pago.getMeses(), pago.getTipoTransaccion(), voucher);
        return jsonResult;
    }

    public String readCancelResponse(Cancelacion cxl, String resultado) {
        String jsonResult = "";
        String status = "";
        String auth = "";
        String voucher = "";
        Map json = new LinkedHashMap();
        // Tokens are stored by field name so later steps can read them without tracking position;
        // "Msg" exists only when the failure layout was parsed.
        HashMap hm = new HashMap();
        CLogTransacciones log = new CLogTransacciones();
        StringTokenizer tokens = new StringTokenizer(resultado, "|");
        if (resultado.contains("true")) {
            hm.put("Auth", tokens.nextToken());
            hm.put("Status", tokens.nextToken());
            hm.put("Print", tokens.nextToken());
            hm.put("Fecha", tokens.nextToken());
            hm.put("Hora", tokens.nextToken());
        } else if (resultado.contains("false")) {
            hm.put("Auth", tokens.nextToken());
            hm.put("Msg", tokens.nextToken());
            hm.put("Status", tokens.nextToken());
            hm.put("Print", tokens.nextToken());
        }
        if ("true".equals(hm.get("Status").toString())) {
            status = "Aprovado";
            auth = (String) hm.get("Auth");
            TransaccionesBancomer tr = new TransaccionesBancomer();
            // Cancellations pass 2 as the voucher type, where payments and refunds pass 1.
            voucher = tr.getVoucher(auth, cxl.getReferencia(), cxl.getEntidad(), 2, cxl.getMoneda(), Integer.parseInt(cxl.getTipoServicio()));
        } else if ("false".equals(hm.get("Status").toString())) {
            status = "Error";
            auth = "";
            voucher = "";
        }
        json.put("status", status);
        // Successful responses carry no message
        json.put("mensaje", hm.get("Msg") == null ? "" : hm.get("Msg").toString());
        json.put("referencia", cxl.getReferencia());
        json.put("importe", cxl.getImporte());
        json.put("autorizacion", auth);
        jsonResult = JSONValue.toJSONString(json);
        log.saveLogBancomer(cxl.getReferencia(), cxl.getTarjeta(), cxl.getTipoTarjeta(), cxl.getImporte(), Integer.toString(cxl.getMoneda()), cxl.getTitular(), hm.get("Status").toString(), hm.get("Auth").toString(), cxl.getSecuencia(), cxl.getPlanPagos(), cxl.getMeses(), cxl.getTipoTransaccion(), voucher);
        return jsonResult;
    }

    public String readDevolucionResponse(Devolucion dev, String resultado) {
        String jsonResult = "";
        String status = "";
        String auth = "";
        String voucher = "";
        Map json = new LinkedHashMap();
        HashMap hm = new HashMap();
        CLogTransacciones log = new CLogTransacciones();
        StringTokenizer tokens = new StringTokenizer(resultado, "|");
        if (resultado.contains("true")) {
            hm.put("Auth", tokens.nextToken());
            hm.put("Status", tokens.nextToken());
            hm.put("Print", tokens.nextToken());
            hm.put("Fecha", tokens.nextToken());
            hm.put("Hora", tokens.nextToken());
        } else if (resultado.contains("false")) {
            hm.put("Auth", tokens.nextToken());
            hm.put("Msg", tokens.nextToken());
            hm.put("Status", tokens.nextToken());
            hm.put("Print", tokens.nextToken());
        }
        if ("true".equals(hm.get("Status").toString())) {
            status = "Aprovado";
            auth = (String) hm.get("Auth");
            TransaccionesBancomer tr = new TransaccionesBancomer();
            // Unlike the other two paths, tipoServicio is handed over without parsing.
            voucher = tr.getVoucher(auth, dev.getReferencia(), dev.getEntidad(), 1, dev.getMoneda(), dev.getTipoServicio());
        } else if ("false".equals(hm.get("Status").toString())) {
            status = "Error";
            auth = "";
            voucher = "";
        }
        json.put("status", status);
        // Successful responses carry no message
        json.put("mensaje", hm.get("Msg") == null ? "" : hm.get("Msg").toString());
        json.put("referencia", dev.getReferencia());
        json.put("importe", dev.getImporte());
        json.put("autorizacion", auth);
        jsonResult = JSONValue.toJSONString(json);
        // A refund carries no card or holder data, so those log fields are empty strings and the
        // type is fixed to "DEVOLUCION"; with an empty card and name the logger stores an empty
        // last-four and empty first and last names.
        log.saveLogBancomer(dev.getReferencia(), "", "", dev.getImporte(), Integer.toString(dev.getMoneda()), "", hm.get("Status").toString(), hm.get("Auth").toString(), "", "", "", "DEVOLUCION", voucher);
        return jsonResult;
    }

    public String getSecuenciaBancomer() {
        Connection conn = null;
        String re = "";
        String connectionURL = "jdbc:oracle:thin:@10.194.18.210:1521:ONLINEDB";
        Statement stmt = null;
        ResultSet rs = null;
        // Each call consumes one value of sec_bancomer, so every caller gets a distinct number.
        String sSQL = "select sec_bancomer.nextval as SEC from dual";
        try {
            Class.forName("oracle.jdbc.driver.OracleDriver");
            conn = DriverManager.getConnection(connectionURL, "m4c", "DB_PASSWORD");
            conn.setAutoCommit(false);
            stmt = conn.createStatement();
            rs = stmt.executeQuery(sSQL);
            // If no row comes back, re stays empty and the padding loop below turns it into twenty
            // zeros.
            if (rs.next()) {
                re = rs.getString("SEC");
            }
            // Left-pad the sequence with zeros to 20 characters
            int reLen = re.length();
            // The length is read once before the loop because re grows inside it; "123" has length
            // 3, so 17 zeros are prepended to give a 20-character string. Values already 20 or
            // more characters long are left unchanged.
            for (int x = 0; x < 20 - reLen; x++) {
                re = "0" + re;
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
        // Statement and connection are closed on both the success and failure paths; if an
        // exception happened before padding, the method returns an empty string.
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
