/*
 * Binder interface for the download service that declares no methods of its own. Stub registers
 * itself under a descriptor string. asInterface returns the local object when the binder lives in
 * the same process and otherwise wraps the binder in a Proxy. onTransact answers only the
 * interface-descriptor query.
 */
package com.evrovan.gameworld.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDownloadBinder extends IInterface {
    abstract class Stub extends Binder implements IDownloadBinder {
        private static final String DESCRIPTOR = "com.evrovan.gameworld.download.IDownloadBinder";

        public Stub() {
            // Attaching under DESCRIPTOR is what lets asInterface find this object through
            // queryLocalInterface.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IDownloadBinder asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iIn = obj.queryLocalInterface(DESCRIPTOR);
            // queryLocalInterface yields null for a binder from another process, so that case gets
            // a Proxy that forwards to the remote IBinder.
            if (iIn == null || !(iIn instanceof IDownloadBinder)) {
                return new Proxy(obj);
            }
            return (IDownloadBinder) iIn;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

            }
            // Every other transaction code goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IDownloadBinder {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

        }

    }
}
