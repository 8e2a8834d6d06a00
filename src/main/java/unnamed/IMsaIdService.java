/*
 * Binder interface whose Stub turns an IBinder into an IMsaIdService and whose Proxy wraps a
 * remote binder. Proxy exposes only asBinder.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * AIDL
 */
public interface IMsaIdService extends IInterface {
    abstract class Stub extends Binder implements IMsaIdService {
        public static IMsaIdService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.bun.lib.MsaIdInterface");
            // A null binder gives null. A local object found under the descriptor that implements
            // this interface is returned as is; anything else is wrapped in a new Proxy.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IMsaIdService)) ? new Proxy(iBinder) : (IMsaIdService) queryLocalInterface;
        }

        public static class Proxy implements IMsaIdService {
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

        }
    }
}
