/*
 * Defines a Binder IPC contract for reading and writing named configuration values, with a Stub
 * that unpacks incoming transactions and a Proxy that packs outgoing ones. Callers get an
 * implementation through Stub.asInterface, which returns the local object when the binder lives in
 * the same process and a Proxy otherwise. Each method maps to a fixed transaction code from 1 to
 * 10, and the Proxy writes arguments in exactly the order onTransact reads them, so a change on
 * one side must be mirrored on the other. Booleans travel as ints, nonzero meaning true, and every
 * call first writes and then checks the interface descriptor token.
 */
package com.teltator.taskmanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * IPC接口
 */
public interface ICloudConfig extends IInterface {

    /**
     * Sent as transaction 9 with no arguments, and the answer comes back as an int.
     */
    boolean isEnabled() throws RemoteException;

    /**
     * Transaction 1; the calling side rebuilds the map with readHashMap, using the Proxy's class
     * loader.
     */
    Map getAll() throws RemoteException;

    String getValue(String name) throws RemoteException;

    int getInt(String name) throws RemoteException;

    boolean matchesValue(String name, String match) throws RemoteException;

    /**
     * Transaction 7 writes the string, then the boolean as an int, then the long, in that order,
     * and a boolean result comes back.
     */
    boolean updateFlag(String optimize_score, boolean notFirstTime, long currentTimeMillis) throws RemoteException;

    void clear() throws RemoteException;

    void saveString(String path, String s) throws RemoteException;

    void putLong(String name, long time) throws RemoteException;

    void putString(String name, String posId) throws RemoteException;

    /**
     * Base for the serving side: a subclass supplies the ten interface methods, and onTransact
     * routes incoming binder calls to them.
     */
    abstract class Stub extends Binder implements ICloudConfig {

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface in asInterface
            // can find it and in-process callers skip parceling.
            attachInterface(this, "com.teltator.taskmanager.ICloudConfig");
        }

        /**
         * Returns null for a null binder, the binder's own ICloudConfig when it is local, or else
         * a new Proxy that forwards each call across processes; a remote binder gets a fresh Proxy
         * on every call to this method.
         */
        public static ICloudConfig asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.teltator.taskmanager.ICloudConfig");
            if (iin != null && iin instanceof ICloudConfig) {
                return (ICloudConfig) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Dispatches on the transaction code. Each handled case checks the interface token,
            // reads arguments in the Proxy's write order and calls the local method, then writes
            // the no-exception marker before any result so that Proxy.readException runs first.
            switch (code) {
                // The binder framework's descriptor query, answered without a token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.teltator.taskmanager.ICloudConfig");
                    return true;
                }
                case 1: {
                    // enforceInterface throws a SecurityException on a descriptor mismatch, which
                    // rejects parcels written for another interface.
                    data.enforceInterface("com.teltator.taskmanager.ICloudConfig");
                    Map map = this.getAll();
                    reply.writeNoException();
                    reply.writeMap(map);
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.teltator.taskmanager.ICloudConfig");
                    String getValuePath = data.readString();
                    String getValueS = this.getValue(getValuePath);
                    reply.writeNoException();
                    reply.writeString(getValueS);
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.teltator.taskmanager.ICloudConfig");
                    String path = data.readString();
                    String s = data.readString();
                    this.putString(path, s);
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.teltator.taskmanager.ICloudConfig");
                    String saveString = data.readString();
                    String s = data.readString();
                    this.saveString(saveString, s);
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.teltator.taskmanager.ICloudConfig");
                    String matches = data.readString();
                    String match = data.readString();
                    boolean matchesB = this.matchesValue(matches, match);
                    reply.writeNoException();
                    // The boolean result is sent as 1 or 0 because the Proxy reads it back with
                    // readInt.
                    reply.writeInt(matchesB ? 1 : 0);
                    return true;
                }
                case 6: {
                    data.enforceInterface("com.teltator.taskmanager.ICloudConfig");
                    String putLong = data.readString();
                    long time = data.readLong();
                    this.putLong(putLong, time);

                    reply.writeNoException();
                    return true;
                }
                case 7: {
                    data.enforceInterface("com.teltator.taskmanager.ICloudConfig");
                    String updateFlagString = data.readString();
                    // Any nonzero int counts as true, which matches the Proxy's 1/0 encoding of
                    // the flag.
                    boolean mFirstStartApp = data.readInt() != 0;
                    long currentTime = data.readLong();
                    boolean updateFlage = this.updateFlag(updateFlagString, mFirstStartApp, currentTime);
                    reply.writeNoException();
                    reply.writeInt(updateFlage ? 1 : 0);
                    return true;
                }
                case 8: {
                    data.enforceInterface("com.teltator.taskmanager.ICloudConfig");
                    this.clear();
                    reply.writeNoException();
                    return true;
                }
                case 9: {
                    data.enforceInterface("com.teltator.taskmanager.ICloudConfig");
                    boolean isEnabled = this.isEnabled();
                    reply.writeNoException();
                    reply.writeInt(isEnabled ? 1 : 0);
                    return true;
                }
                case 10: {
                    data.enforceInterface("com.teltator.taskmanager.ICloudConfig");
                    String optimizeScore = data.readString();
                    int optimizeScoreS = this.getInt(optimizeScore);
                    reply.writeNoException();
                    reply.writeInt(optimizeScoreS);
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling, which deals with the
            // framework's own codes and reports any others as not handled.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation that turns each method call into a synchronous transact on
         * the remote binder; flags 0 make the caller block until the reply parcel is filled.
         */
        private static final class Proxy implements ICloudConfig {
            /**
             * Every transaction goes to this remote binder, and asBinder also returns it, so the
             * framework sees the real endpoint.
             */
            private IBinder remote;

            Proxy(IBinder obj) {
                this.remote = obj;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final Map getAll() throws RemoteException {
                // Both parcels come from the framework pool and are recycled in finally, so they
                // go back to the pool even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Map _result;
                try {
                    _data.writeInterfaceToken("com.teltator.taskmanager.ICloudConfig");
                    this.remote.transact(1, _data, _reply, 0);
                    // Rethrows any exception the serving side reported, before a result is read.
                    _reply.readException();
                    // The map is rebuilt with this class's loader, which resolves the value
                    // classes that writeMap packed on the serving side.
                    _result = _reply.readHashMap(this.getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public final String getValue(String name) throws RemoteException {
                // Code 2 sends the name and returns whatever string the serving side wrote, which
                // may be null.
                Parcel mData = Parcel.obtain();
                Parcel mReply = Parcel.obtain();
                String mResult;
                try {
                    mData.writeInterfaceToken("com.teltator.taskmanager.ICloudConfig");
                    mData.writeString(name);
                    this.remote.transact(2, mData, mReply, 0);
                    mReply.readException();
                    mResult = mReply.readString();
                } finally {
                    mReply.recycle();
                    mData.recycle();
                }

                return mResult;
            }

            @Override
            public final void putString(String path, String s) throws RemoteException {
                Parcel mData = Parcel.obtain();
                Parcel mReply = Parcel.obtain();
                try {
                    mData.writeInterfaceToken("com.teltator.taskmanager.ICloudConfig");
                    mData.writeString(path);
                    mData.writeString(s);
                    // Code 3 means putString on both sides; swapping it with code 4 would send
                    // these calls to saveString without any error.
                    this.remote.transact(3, mData, mReply, 0);
                    mReply.readException();
                } finally {
                    mReply.recycle();
                    mData.recycle();
                }
            }

            @Override
            public final void saveString(String path, String content) throws RemoteException {

                Parcel mData = Parcel.obtain();
                Parcel mReply = Parcel.obtain();
                try {
                    mData.writeInterfaceToken("com.teltator.taskmanager.ICloudConfig");
                    mData.writeString(path);
                    mData.writeString(content);
                    this.remote.transact(4, mData, mReply, 0);
                    mReply.readException();
                } finally {
                    mReply.recycle();
                    mData.recycle();
                }
            }

            @Override
            public final boolean matchesValue(String keyName, String value) throws RemoteException {
                boolean mResult = false;
                Parcel mData = Parcel.obtain();
                Parcel mReply = Parcel.obtain();
                try {
                    mData.writeInterfaceToken("com.teltator.taskmanager.ICloudConfig");
                    mData.writeString(keyName);
                    mData.writeString(value);
                    this.remote.transact(5, mData, mReply, 0);
                    mReply.readException();
                    if (mReply.readInt() != 0) {
                        mResult = true;
                    }
                } finally {
                    mReply.recycle();
                    mData.recycle();
                }

                return mResult;
            }


            @Override
            public final boolean updateFlag(String name, boolean mFirstStartApp, long currentTimeMillis) throws RemoteException {
                // Starts true and is cleared only when the reply int is 0, the reverse of
                // matchesValue's default; for a 0/1 reply both give the same value.
                boolean mResult = true;
                Parcel mData = Parcel.obtain();
                Parcel mReply = Parcel.obtain();
                try {
                    mData.writeInterfaceToken("com.teltator.taskmanager.ICloudConfig");
                    mData.writeString(name);
                    mData.writeInt(mFirstStartApp ? 1 : 0);
                    mData.writeLong(currentTimeMillis);
                    // Transaction 7 carries the name, the flag and the time in this order,
                    // matching case 7 of onTransact.
                    this.remote.transact(7, mData, mReply, 0);
                    mReply.readException();
                    if (mReply.readInt() == 0) {
                        mResult = false;
                    }
                } finally {
                    mReply.recycle();
                    mData.recycle();
                }

                return mResult;
            }

            @Override
            public final void putLong(String putLong, long time) throws RemoteException {
                Parcel mData = Parcel.obtain();
                Parcel mReply = Parcel.obtain();
                try {
                    mData.writeInterfaceToken("com.teltator.taskmanager.ICloudConfig");
                    mData.writeString(putLong);
                    mData.writeLong(time);
                    // The long must follow the string because case 6 calls readString and then
                    // readLong; the other order would misread the parcel.
                    this.remote.transact(6, mData, mReply, 0);
                    mReply.readException();
                } finally {
                    mReply.recycle();
                    mData.recycle();
                }

            }

            @Override
            public final void clear() throws RemoteException {
                Parcel mData = Parcel.obtain();
                Parcel mReply = Parcel.obtain();
                try {
                    mData.writeInterfaceToken("com.teltator.taskmanager.ICloudConfig");
                    // Sends no arguments beyond the token, yet the call still waits for the reply,
                    // so a remote failure surfaces here.
                    this.remote.transact(8, mData, mReply, 0);
                    mReply.readException();
                } finally {
                    mReply.recycle();
                    mData.recycle();
                }

            }

            @Override
            public final boolean isEnabled() throws RemoteException {
                boolean mResult = false;
                Parcel mData = Parcel.obtain();
                Parcel mReply = Parcel.obtain();
                try {
                    mData.writeInterfaceToken("com.teltator.taskmanager.ICloudConfig");
                    this.remote.transact(9, mData, mReply, 0);
                    mReply.readException();
                    if (mReply.readInt() != 0) {
                        mResult = true;
                    }
                } finally {
                    mReply.recycle();
                    mData.recycle();
                }

                return mResult;
            }

            @Override
            public final int getInt(String name) throws RemoteException {
                Parcel mData = Parcel.obtain();
                Parcel mReply = Parcel.obtain();
                int mResult;
                try {
                    mData.writeInterfaceToken("com.teltator.taskmanager.ICloudConfig");
                    mData.writeString(name);
                    this.remote.transact(10, mData, mReply, 0);
                    mReply.readException();
                    // Returns the int exactly as the serving side's getInt wrote it.
                    mResult = mReply.readInt();
                } finally {
                    mReply.recycle();
                    mData.recycle();
                }

                return mResult;
            }
        }
    }

}
