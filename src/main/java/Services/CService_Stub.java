/*
 * Acts as the client-side proxy for IService: getServicios invokes the remote method through
 * RemoteRef with no arguments and casts the result to IServiceCrypto, which arrives as another
 * remote reference.
 */
package Services;

/**
 * Stub class for remote objects.
 */
public final class CService_Stub extends java.rmi.server.RemoteStub implements Services.IService {
    private static final long serialVersionUID = 2L;
    
    private static java.lang.reflect.Method $method_getServicios_0;
    
    static {
	try {
	    // getServicios is found by reflection once, when the class loads; if it is missing,
	    // loading fails with NoSuchMethodError.
	    $method_getServicios_0 = Services.IService.class.getMethod(
	        "getServicios", new java.lang.Class[] {});
	} catch (java.lang.NoSuchMethodException e) {
	    throw new java.lang.NoSuchMethodError(
	        "stub class initialization failed");
	}
    }
    
    // constructors
    public CService_Stub(java.rmi.server.RemoteRef ref) {
	super(ref);
    }
    
    // methods from remote interfaces
    
    // implementation of getServicios()
    public Services.IServiceCrypto getServicios()
	throws java.rmi.RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getServicios_0,
					(java.lang.Object[]) null,
					5785284044028957499L);
	    // Exceptions are handled as in the crypto proxy: only checked exceptions that are not
	    // remote get wrapped.
	    return ((Services.IServiceCrypto) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
}
