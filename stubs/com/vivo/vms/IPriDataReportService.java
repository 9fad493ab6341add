package com.vivo.vms;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Stands in for the device maker's VMS private-data report service interface (the AIDL of
 * com.vivo.vms's PriDataReportService, not on stock Android). The proxy sends the trace id and the
 * items in one transaction and reads back the count the service took.
 */
public interface IPriDataReportService {
    String DESCRIPTOR = "com.vivo.vms.IPriDataReportService";

    int report(String traceId, List<Bundle> items) throws RemoteException;

    static IPriDataReportService asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        return (traceId, items) -> {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(traceId);
                data.writeTypedList(items);
                binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                reply.readException();
                return reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
        };
    }
}
