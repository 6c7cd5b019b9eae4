package Servicios;

import Entities.Amex;
import Entities.Result;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IServicePagos extends Remote {
  
    public Result sendPago(String referencia, String entidad, String importe, String moneda, String tarjeta, String titular,
            String tipoTarjeta, String secuencia, String planPagos, String meses,
            String tipoTransaccion, String voucher) throws RemoteException;

    public String BancomerPaymentRequest(String tarjeta, String titular, String tipoTarjeta, String mes, 
            String anyo, String ccdigo, String importe, String referencia, String status , String idCamp,
            String mensaje)throws RemoteException;
    public String BancomerCancelRequest(String referencia, String entidad, String importe, String moneda, String tarjeta,
            String titular, String tipoTarjeta, String secuencia, String planPagos, String meses,
            String tipoTransaccion, String autorizacion, String tipoServicio)throws RemoteException;
    public String BancomerDevolucionRequest(String referencia, String entidad, String importe, String moneda, String tipoServicio)throws RemoteException;

    public String Encriptar(String clave, String link)throws RemoteException;
    
    public String Desencriptar(String clave, String link)throws RemoteException;

    public int saveTransaccion(String tipo, String numTarjeta, String fecha, String numAutorizacion, 
        int idStatus, String idBooking, String idPago,
        String idReferencia, String nombre, int idCampania, String importe, 
        String moneda, String recibo) throws RemoteException;

    public int saveTranUser(String tipo, String numTarjeta, String fecha, String numAutorizacion, 
        int idStatus, String idBooking, String idPago,
        String idReferencia, String nombre, int idCampania, String importe, 
        String moneda, String recibo, String IP, String Canal) throws RemoteException;
    
    public int validate(String ip) throws RemoteException;
    
    public double TipoCambio(String moneda) throws RemoteException;
    
    public int getMaxTrans() throws RemoteException;
    
    public int updatePago(String referencia, String status, String auth, 
        String voucher) throws RemoteException;

    int pagoM4S(int idMYS, String certificado, String referencia, 
            int tipoRed, String fecha) throws RemoteException;

    int gcActivation(int idCampania, String tarjetaCertificado, 
        String nombre, int tipo, String nip, 
        int marca, String fechaVencimiento, String notificacion, 
        int tipoNotificacion) throws RemoteException;

    String gcNewCert(int idMYS, int monto, String moneda, 
            String certificado, int disponibleMYS, String referencia,
            int tipoRed, String fecha, 
            String notificacion, int tipoNotificacion) throws RemoteException;
    
    String gcNewClient(int idCampania, String tarjetaCertificado, 
        String nombre, int tipo, String telefono, 
        String marca, String fechaVencimiento, String fechaNacimiento, 
        int edad, String fecha, String origen, int contacto) throws RemoteException;
    
    int saveAmexPayment(Amex amex) throws RemoteException;
    int insertPaymentReservas(Amex amex) throws RemoteException;
    int insertPaymentCerts(Amex amex) throws RemoteException;
}
