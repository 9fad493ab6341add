package com.vivo.ai.gptagent.taskmanager.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The system AI agent's task service, reached by binding to it. The agent service is not on this
 * host: asInterface hands out only a service object of this process, never a remote proxy.
 */
public interface ITaskManagerService extends IInterface {
    String DESCRIPTOR = "com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerService";

    void sendRequest(TaskRequest request, ITaskCallback callback) throws RemoteException;

    void send(TaskRequest request) throws RemoteException;

    void registerObserver(TaskRequest request, ITaskObserver observer) throws RemoteException;

    void unregisterObserver(TaskRequest request) throws RemoteException;

    abstract class Stub extends Binder implements ITaskManagerService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITaskManagerService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ITaskManagerService ? (ITaskManagerService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
