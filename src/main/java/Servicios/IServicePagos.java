/*
 * Remote contract for the payment service, covering generic card payments, the Bancomer payment,
 * cancel and refund requests, encryption helpers, and transaction persistence. It also offers
 * exchange-rate lookup, booking payment updates, gift-certificate operations and Amex payment
 * records. Each method declares RemoteException because the interface extends Remote.
 */
package Servicios;

import Entities.Amex;
import Entities.Result;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IServicePagos extends Remote {
  
    public Result sendPago(String reference, String crypto, String ccType, String ccFName, String ccLName, String ccNum,
            String expMonth, String expYear, String ccCsc, String amount,
            String currency, String merchant) throws RemoteException;

    public String BancomerPaymentRequest(String referencia, String merchant, String moneda, String importe, 
            String titular, String tarjeta, String fechaExp, String cvv, String tipoTarjeta, String modoPago,
            String meses)throws RemoteException;
    /**
     * A cancellation needs the sequence and authorization of the earlier payment in addition to
     * the full card data.
     */
    public String BancomerCancelRequest(String secuencia, String referencia, String merchant, String moneda, String importe,
            String titular, String tarjeta, String fechaExp, String cvv, String tipoTarjeta,
            String modoPago, String meses, String auth)throws RemoteException;
    /**
     * Note the argument order: importe comes before moneda here, the reverse of the payment and
     * cancel requests.
     */
    public String BancomerDevolucionRequest(String referencia, String merchant, String importe, String moneda, String auth)throws RemoteException;

    public String Encriptar(String key, String data)throws RemoteException;
    
    public String Desencriptar(String key, String data)throws RemoteException;

    public int saveTransaccion(String ccType, String ccNum, String auth, String status, 
        int idBooking, String idPago, String ref,
        String LName, String FName, int camp, String importe, 
        String moneda, String recibo) throws RemoteException;

    /**
     * Takes the same arguments as saveTransaccion plus the acting user id and a note.
     */
    public int saveTranUser(String ccType, String ccNum, String auth, String status, 
        int idBooking, String idPago, String ref,
        String LName, String FName, int camp, String importe, 
        String moneda, String recibo, String idUser, String nota) throws RemoteException;
    
    public int validate(String cc) throws RemoteException;
    
    public double TipoCambio(String banco) throws RemoteException;
    
    public int getMaxTrans() throws RemoteException;
    
    public int updatePago(String idBooking, String auth, String imp, 
        String banco) throws RemoteException;

    int pagoM4S(int idBooking, String auth, String imp, 
            int mon, String app) throws RemoteException;

    int gcActivation(int idBooking, String auth, 
        String imp, int mon, String ccNum, 
        int ccTipo, String exp, String seco, 
        int banco) throws RemoteException;

    String gcNewCert(int idBook, int camp, String auth, 
            String imp, int mon, String ccNum,
            int ccTipo, String exp, 
            String seco, int banco) throws RemoteException;
    
    String gcNewClient(int camp, String auth, 
        String imp, int mon, String nombre, 
        String apellido, String email, String ccNum, 
        int ccTipo, String exp, String seco, int banco) throws RemoteException;
    
    int saveAmexPayment(Amex amex) throws RemoteException;
    int insertPaymentReservas(Amex amex) throws RemoteException;
    int insertPaymentCerts(Amex amex) throws RemoteException;
}
