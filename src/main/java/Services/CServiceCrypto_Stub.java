/*
 * Acts as the client-side proxy for IServiceCrypto: each call passes the matching Method, the two
 * string arguments and a fixed long to RemoteRef.invoke, then casts the returned object to String.
 * Runtime and remote exceptions pass through unchanged, and any other checked exception is wrapped
 * in UnexpectedException.
 */
package Services;

/**
 * Stub class for remote objects.
 */
public final class CServiceCrypto_Stub extends java.rmi.server.RemoteStub implements Services.IServiceCrypto {
    private static final long serialVersionUID = 2L;
    
    private static java.lang.reflect.Method $method_Desencriptar_0;
    private static java.lang.reflect.Method $method_Encriptar_1;
    
    static {
	try {
	    // Both Method objects are resolved once, when the class loads; if IServiceCrypto lacks
	    // either signature, loading fails with NoSuchMethodError.
	    $method_Desencriptar_0 = Services.IServiceCrypto.class.getMethod(
	        "Desencriptar", new java.lang.Class[] {String.class, String.class});
	    $method_Encriptar_1 = Services.IServiceCrypto.class.getMethod(
	        "Encriptar", new java.lang.Class[] {String.class, String.class});
	} catch (java.lang.NoSuchMethodException e) {
	    throw new java.lang.NoSuchMethodError(
	        "stub class initialization failed");
	}
    }
    
    // constructors
    public CServiceCrypto_Stub(java.rmi.server.RemoteRef ref) {
	// The RemoteRef given here is the handle that every invoke call below goes through.
	super(ref);
    }
    
    // methods from remote interfaces
    
    // implementation of Desencriptar(String, String)
    public String Desencriptar(String llave, String cData)
	throws java.rmi.RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_Desencriptar_0,
					new java.lang.Object[] {llave, cData},
					4380045011332874875L);
	    // A result that is not a String throws ClassCastException here, which the RuntimeException
	    // branch rethrows as it is.
	    return ((String) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of Encriptar(String, String)
    public String Encriptar(String llave, String cData)
	throws java.rmi.RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_Encriptar_1,
					new java.lang.Object[] {llave, cData},
					1410758206535006938L);
	    return ((String) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
}
