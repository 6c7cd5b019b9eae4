/*
 * Sends one card charge as an XML form post and turns the reply into a Result. sendPayment first
 * loads the merchant's settings into instance fields, which it rewrites and then reads within each
 * call. It encrypts the password and card data with CRC4 as hex and posts the document as the form
 * field xml to the URL in the cobroxml.url system property, or to its default. The reply body goes
 * through CXml's writeXML and readXML under a lock on CXml.class, and readXML's Result is
 * returned.
 */
package Servicios;

import Entities.Pago;
import Entities.Result;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;

public class CEnviarPago {

	private String company, branch, user, passw, merchant, tpOper;
	
	/**
	 * Reads the whole stream as text in the platform charset, ending every line with \n, and
	 * closes the stream in finally, even after a read error.
	 */
	private static String getStreamToString(InputStream in) {

		/*
		 * To convert the InputStream to String we use the BufferedReader.readLine()
		 * method. We iterate until the BufferedReader return null which means there's no
		 * more data to read. Each line will appended to a StringBuilder and returned as
		 * String.
		 */
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return sb.toString();
	}

	// Escapes the caller's text so that it stays the content of its XML element
	private static String escaparXml(String valor) {
		// A null value becomes the text "null"; only &, < and > are replaced, which is enough for
		// element content.
		return String.valueOf(valor).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	/**
	 * Keys are the merchant id plus a suffix: merchant "ABC" reads ABCCompany, ABCBranch, ABCUser,
	 * ABCPassw and ABCTPOper, plus ABCUSDLS or ABCMXN for the merchant number, and only USDLS and
	 * MXN select a merchant entry. A missing key leaves its field null, and a missing or
	 * unreadable file is only printed, so the fields keep their earlier values.
	 */
	private void leerConfiguracion(String idUser, String moneda){
		
		try {
			
			InputStream is = this.getClass().getResourceAsStream("/Merchant_Config.props");
			
			Properties merchantInfo = new Properties();
			
			merchantInfo.load(is);
			
			is.close();
						
			String Co, Br, Us, Pw, Me, Op;
			
			Me = "";
			
			Co = idUser+"Company";
			
			Br = idUser+"Branch";
			
			Us = idUser+"User";
			
			Pw = idUser+"Passw";
			
			Op = idUser+"TPOper";
			
			if ("USDLS".equals(moneda)){
				
				Me = idUser+"USDLS";
				
			}
			
			else if ("MXN".equals(moneda)){
				
				Me = idUser+"MXN";
				
			}
									
			System.out.println("Leyendo Configuracion...");
			
			company = merchantInfo.getProperty(Co);
			branch = merchantInfo.getProperty(Br);
			user = merchantInfo.getProperty(Us);
			passw = merchantInfo.getProperty(Pw);
			merchant = merchantInfo.getProperty(Me);
			tpOper = merchantInfo.getProperty(Op);
					
		} catch (Exception ex) {
			
			ex.printStackTrace();
			
		}
		
	}

	public Result sendPayment (Pago pay) throws Exception{
		
		leerConfiguracion(pay.getMerchant(), pay.getCurrency());
		Result re = new Result();
		
		// Create a new HttpClient and Post Header		
		PostMethod post = new PostMethod(System.getProperty("cobroxml.url", "https://payments.example/pgs/cobroXml"));

		CXml readXML = new CXml();
		CRC4 rc4 = new CRC4();
		
		// A missing or non-numeric TPOper entry throws NumberFormatException here, before any
		// request is sent.
		int oper = Integer.parseInt(tpOper);

		// Each encrypted value is hex made only of 0-9 and A-F, so it needs no XML escaping; the
		// configuration values are inserted as read.
		String nombre = rc4.Encriptar("CARD_ENCRYPTION_KEY", pay.getCcFName() + " " + pay.getCcLName());
		String pass = rc4.Encriptar("CARD_ENCRYPTION_KEY", passw);
		String ccNum = rc4.Encriptar("CARD_ENCRYPTION_KEY", pay.getCcNum());
		String exMonth = rc4.Encriptar("CARD_ENCRYPTION_KEY", pay.getExpMonth());
		String exYear = rc4.Encriptar("CARD_ENCRYPTION_KEY", pay.getExpYear());
		String cs = rc4.Encriptar("CARD_ENCRYPTION_KEY", pay.getCcCsc());

		String str = "<?xml version='1.0' encoding='UTF-8'?>" 
						+ "<VMCAMEXM><business>"
						+ "<id_company>" + company + "</id_company>" 
						+ "<id_branch>" + branch + "</id_branch>"
						+ "<country>MEX</country>"
						+ "<user>" + user + "</user>"
						+ "<pwd>" + pass + "</pwd>"
						+ "</business>" 
						+ "<transacction>" 
						+ "<merchant>" + merchant + "</merchant>"
						+ "<reference>" + escaparXml(pay.getReference()) + "</reference>" 
						+ "<tp_operation>" + oper + "</tp_operation>"
						+ "<creditcard>" 
						+ "<crypto>" + escaparXml(pay.getCrypto()) + "</crypto>"
						+ "<type>" + escaparXml(pay.getCcType()) + "</type>"
						+ "<name>" + nombre + "</name>" 
						+ "<number>" + ccNum + "</number>"
						+ "<expmonth>" + exMonth + "</expmonth>"
						+ "<expyear>" + exYear + "</expyear>"
						+ "<cvv-csc>" + cs + "</cvv-csc>" 
						+ "</creditcard>"
						+ "<amount>" + escaparXml(pay.getAmount()) + "</amount>" 
						+ "<currency>" + escaparXml(pay.getCurrency()) + "</currency>"
						+ "</transacction>" 
						+"</VMCAMEXM>";
		
		// Add your data
		NameValuePair[] data = {
		    new NameValuePair("xml", str)
		};
		
		post.setRequestBody(data);
		
		// Responsible for executing post methods
		HttpClient httpclient = new HttpClient();
		
		// If executeMethod or the read throws, the exception leaves sendPayment only after finally
		// has released the connection.
		try {
		    // Execute request
		    int result = httpclient.executeMethod(post);
		    
		    // Display status code
		    System.out.println("Response status code: " + result);
		    
		    // The body is read whatever the status code is; the code is only printed.
		    String respuesta = getStreamToString(post.getResponseBodyAsStream());
		    
		    // every CXml writes and reads the same file, one payment at a time
		    synchronized (CXml.class) {
		    	readXML.writeXML(respuesta);
		    	re = readXML.readXML();
		    }
		    // The returned amount is the requested one, set after parsing.
		    re.setAmount(pay.getAmount());
		    
		} finally {
		    // Release connection
		    post.releaseConnection();
		}

		
		
		
		return re;
		
	}
	
}
