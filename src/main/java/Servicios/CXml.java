/*
 * Passes payment XML through one file, pago.xml in the working directory: writeXML stores an XML
 * text there, and readXML parses that same file into a Result. The path is static and each write
 * replaces the file, so a read sees whatever the last write from any instance left. readXML always
 * fills the reference and the response. It then reads the error fields when the response is
 * "error", or the approval fields when it is "approved".
 */
package Servicios;

import Entities.Result;

import java.io.File;
import java.io.FileWriter;
import java.io.Serializable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class CXml implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * This relative path is resolved against the process's working directory, and both methods use
	 * it.
	 */
	private static String path = "pago.xml";

	/**
	 * createNewFile does nothing when the file exists, and FileWriter then truncates it, so each
	 * call starts from an empty file.
	 */
	public FileWriter createFile(String path) throws Exception {
		File outputFile = new File(path);
		outputFile.createNewFile();
		FileWriter outfile = new FileWriter(outputFile);
		return outfile;
	}

	/**
	 * Writes the XML to the payment file, replacing accented capitals with plain letters.
	 */
	public void writeXML(String xml) {
		// Only the five uppercase accented vowels are replaced; lowercase accented letters and
		// other characters pass through unchanged.
		String strXML = xml.replace("Ú", "U");
		strXML = strXML.replace("Í", "I");
		strXML = strXML.replace("Á", "A");
		strXML = strXML.replace("É", "E");
		strXML = strXML.replace("Ó", "O");
		// try-with-resources closes the writer, flushing the text, even when the write fails;
		// errors are only printed.
		try (FileWriter outfile = createFile(path)) {
			outfile.write(strXML);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the payment response from the payment file.
	 */
	public Result readXML() {
		// Returned even after a failure, holding whatever fields were set before the failure.
		Result result = new Result();
		try {

			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			// External entities and external DTD loading are turned off, so the parser reads only
			// the file's own content.
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			Document doc = docBuilder.parse(path);
			NodeList referenceList = doc.getElementsByTagName("reference");
			// Only the first element with each tag is read, and its first child must be a text
			// node; a missing tag or an empty element throws a NullPointerException, which the
			// Throwable catch prints.
			Element referenceElement = (Element) referenceList.item(0);
			NodeList referenceFNList = referenceElement.getChildNodes();
			result.setReference(referenceFNList.item(0).getNodeValue().trim());
			System.out.println("Reference: " + result.getReference());

			NodeList responseList = doc.getElementsByTagName("response");
			Element responseElement = (Element) responseList.item(0);
			NodeList responseFNList = responseElement.getChildNodes();
			result.setResponse(responseFNList.item(0).getNodeValue().trim());
			System.out.println("Response: " + result.getResponse());

			// The comparison is case-sensitive; any other response value leaves only reference and
			// response set.
			if ("error".equals(result.getResponse())) {

				NodeList cd_errorList = doc.getElementsByTagName("cd_error");
				Element cd_errorElement = (Element) cd_errorList.item(0);
				NodeList cd_errorFNList = cd_errorElement.getChildNodes();
				result.setCd_error(cd_errorFNList.item(0).getNodeValue().trim());
				System.out.println("cd_error: " + result.getCd_error());

				NodeList nb_errorList = doc.getElementsByTagName("nb_error");
				Element nb_errorElement = (Element) nb_errorList.item(0);
				NodeList nb_errorFNList = nb_errorElement.getChildNodes();
				result.setNb_error(nb_errorFNList.item(0).getNodeValue().trim());
				System.out.println("nb_error: " + result.getNb_error());

			} else if ("approved".equals(result.getResponse())) {

				NodeList foliocpagosList = doc.getElementsByTagName("foliocpagos");
				Element foliocpagosElement = (Element) foliocpagosList.item(0);
				NodeList foliocpagosFNList = foliocpagosElement.getChildNodes();
				result.setFoliocpagos(foliocpagosFNList.item(0).getNodeValue().trim());
				System.out.println("foliocpagos: " + result.getFoliocpagos());

				NodeList authList = doc.getElementsByTagName("auth");
				Element authElement = (Element) authList.item(0);
				NodeList authFNList = authElement.getChildNodes();
				result.setAuth(authFNList.item(0).getNodeValue().trim());
				System.out.println("auth: " + result.getAuth());

				NodeList cd_responseList = doc.getElementsByTagName("cd_response");
				Element cd_responseElement = (Element) cd_responseList.item(0);
				NodeList cd_responseFNList = cd_responseElement.getChildNodes();
				result.setCd_response(cd_responseFNList.item(0).getNodeValue().trim());
				System.out.println("cd_response: " + result.getCd_response());

				NodeList timeList = doc.getElementsByTagName("time");
				Element timeElement = (Element) timeList.item(0);
				NodeList timeFNList = timeElement.getChildNodes();
				result.setTime(timeFNList.item(0).getNodeValue().trim());
				System.out.println("time: " + result.getTime());

				NodeList dateList = doc.getElementsByTagName("date");
				Element dateElement = (Element) dateList.item(0);
				NodeList dateFNList = dateElement.getChildNodes();
				result.setDate(dateFNList.item(0).getNodeValue().trim());
				System.out.println("date: " + result.getDate());

				NodeList voucherList = doc.getElementsByTagName("voucher");
				Element voucherElement = (Element) voucherList.item(0);
				NodeList voucherFNList = voucherElement.getChildNodes();
				// voucher is stored but, unlike the other fields, not printed.
				result.setVoucher(voucherFNList.item(0).getNodeValue().trim());

			}

		} catch (SAXParseException err) {
			System.out.println("** Parsing error" + ", line " + err.getLineNumber() + ", uri " + err.getSystemId());
			System.out.println(" " + err.getMessage());

		} catch (SAXException e) {
			// A SAXException can wrap another exception; the wrapped one is printed when present.
			Exception x = e.getException();
			((x == null) ? e : x).printStackTrace();

		} catch (Throwable t) {
			t.printStackTrace();
		}
		return result;
	}

}
