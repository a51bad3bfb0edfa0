/*
 * Turns each call on the printer service interface into a blocking binder transaction to a remote
 * service and decodes the reply into a Java value. Each remote call follows the same steps: obtain
 * data and reply parcels, write the interface token and any arguments, transact with that method's
 * code, let readException rethrow a failure reported by the service, then read the result.
 * RemoteException is never declared to callers; it reaches them as an unchecked exception. The
 * only state is the binder given at construction, which every call shares.
 */
package btservice;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Client side of the binder interface. Transaction codes are 1 isReady, 2 getFirmwareVersion, 3
 * getScannedPrinterList, 4 startScan, 5 getConnectedPrinterName, 6 connect, 7 disconnect, 8 startPrint,
 * 9 getPrintStatus, 10 pausePrint, 11 resumePrint and 12 stopPrint. Codes and argument order must
 * match the service.
 */
public final class BtServiceProxy implements BtService {
   /**
    * Set once by the constructor and never replaced; all transactions go to it and asBinder hands
    * back this same object.
    */
   public final IBinder binder;

   /**
    * Only stores the binder. No transaction happens until one of the interface methods is called.
    */
   public BtServiceProxy(IBinder binder) {
      super();
      this.binder = binder;
   }

   @Override
   public String getFirmwareVersion() {
      // Both parcels come from the pool and are recycled in finally blocks, reply before data. An
      // exception from transact or readException still returns them.
      Parcel data = Parcel.obtain();

      String result;
      try {
         Parcel reply = Parcel.obtain();

         try {
            // 一个特殊标识符
            data.writeInterfaceToken("com.jalvenex.tubeprinter.IJalvenexBTService");
            // Flags 0 make this a blocking two-way call. The thread waits until the service
            // replies.
            binder.transact(2, data, reply, 0);
            // Rethrows any exception the service wrote into the reply, before a result is read.
            reply.readException();
            // readString can yield null if the service wrote a null string, so callers must allow
            // a null version.
            Object value = reply.readString();
            result = (String)value;
         } catch (RemoteException e) {
            // rethrowAsRuntimeException returns a RuntimeException wrapping e rather than throwing
            // it, so this throw is what leaves the method. A dead or unreachable service therefore
            // reaches the caller as an unchecked exception, after both finally blocks have
            // recycled the parcels.
            throw e.rethrowAsRuntimeException();
         } finally {
            reply.recycle();
         }
      } finally {
         data.recycle();
      }

      return result;
   }

   @Override
   public IBinder asBinder() {
      // Lets the proxy be passed back across binder calls as the same remote object it wraps.
      return this.binder;
   }

   @Override
   public void connect(String name) {
      Parcel data = Parcel.obtain();

      try {
         Parcel reply = Parcel.obtain();

         try {
            // Every call writes this token first. The service checks it against its descriptor and
            // rejects a mismatch.
            data.writeInterfaceToken("com.jalvenex.tubeprinter.IJalvenexBTService");
            // The name is the only argument and follows the token. A null name is written as a
            // null string, which the service reads back as null.
            data.writeString(name);
            this.binder.transact(6, data, reply, 0);
            // Nothing is returned, but the exception header is still read so that a failure inside
            // the service is rethrown here.
            reply.readException();
         } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
         } finally {
            reply.recycle();
         }
      } finally {
         data.recycle();
      }

   }

   @Override
   public int[] getPrintStatus() {
      Parcel data = Parcel.obtain();
      Object result;
      try {
         Parcel reply = Parcel.obtain();

         try {
            data.writeInterfaceToken("com.jalvenex.tubeprinter.IJalvenexBTService");
            binder.transact(9, data, reply, 0);
            reply.readException();
            // createIntArray yields null when the service wrote a null array, so callers may get
            // null.
            result = reply.createIntArray();
         } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
         } finally {
            reply.recycle();
         }
      } finally {
         data.recycle();
      }

      // The cast is on the value from createIntArray, so it yields either that array or null.
      return (int[])result;
   }

   @Override
   public void startScan() {
      Parcel data = Parcel.obtain();

      try {
         Parcel reply = Parcel.obtain();

         try {
            data.writeInterfaceToken("com.jalvenex.tubeprinter.IJalvenexBTService");
            // Only the exception header is read. A scan started this way returns no data to the
            // caller here.
            this.binder.transact(4, data, reply, 0);
            reply.readException();
         } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
         } finally {
            reply.recycle();
         }
      } finally {
         data.recycle();
      }
   }

   @Override
   public void disconnect() {
      Parcel data = Parcel.obtain();

      try {
         Parcel reply = Parcel.obtain();

         try {
            data.writeInterfaceToken("com.jalvenex.tubeprinter.IJalvenexBTService");
            this.binder.transact(7, data, reply, 0);
            reply.readException();
         } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
         } finally {
            reply.recycle();
         }
      } finally {
         data.recycle();
      }

   }

   @Override
   public boolean pausePrint() {
      Parcel data = Parcel.obtain();
      try {
         Parcel reply = Parcel.obtain();

         try {
            data.writeInterfaceToken("com.jalvenex.tubeprinter.IJalvenexBTService");
            binder.transact(10, data, reply, 0);
            reply.readException();
            // A return inside the try still runs both finally blocks, so the reply and then the
            // data parcel are recycled before the caller gets the result. A reply int of 0 gives
            // false, and 1 or any other value gives true.
            if (reply.readInt() == 0)
               return false;
            else return true;
         } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
         } finally {
            reply.recycle();
         }
      } finally {
         data.recycle();
      }

   }

   @Override
   public boolean isReady() {
      Parcel data = Parcel.obtain();

      try {
         Parcel reply = Parcel.obtain();

         try {
            data.writeInterfaceToken("com.jalvenex.tubeprinter.IJalvenexBTService");
            binder.transact(1, data, reply, 0);
            reply.readException();
            // Same decoding as pausePrint. Zero means not ready, and any nonzero int means ready.
            if (reply.readInt() == 0)
               return false;
            else return true;
         } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
         } finally {
            reply.recycle();
         }
      } finally {
         data.recycle();
      }

   }

   @Override
   public boolean startPrint(int mode, int length, int lines, String data) {
      Parcel request = Parcel.obtain();

      // The false default is never returned after a failure, because every failure path throws. It
      // is only replaced by the decoded reply.
      boolean res = false;
      try {
         Parcel reply = Parcel.obtain();

         try {
            request.writeInterfaceToken("com.jalvenex.tubeprinter.IJalvenexBTService");
            // Written as data, mode, length, lines, which differs from the parameter order. The
            // service reads in this order, so it must stay as is.
            request.writeString(data);
            request.writeInt(mode);
            request.writeInt(length);
            request.writeInt(lines);
            binder.transact(8, request, reply, 0);
            reply.readException();
            // Booleans travel as ints, and any nonzero value counts as true.
            res = reply.readInt() != 0;
         } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
         } finally {
            reply.recycle();
         }
      } finally {
         request.recycle();
      }

      return res;
   }

   @Override
   public String getConnectedPrinterName() {
      Parcel data = Parcel.obtain();

      String result;
      try {
         Parcel reply = Parcel.obtain();

         try {
            data.writeInterfaceToken("com.jalvenex.tubeprinter.IJalvenexBTService");
            binder.transact(5, data, reply, 0);
            reply.readException();
            // As with the firmware version, a null written by the service comes back as null here,
            // so the caller may get null.
            result = reply.readString();
         } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
         } finally {
            reply.recycle();
         }
      } finally {
         data.recycle();
      }

      return result;
   }

   @Override
   public boolean stopPrint() {
      Parcel data = Parcel.obtain();

      try {
         Parcel reply = Parcel.obtain();

         try {
            data.writeInterfaceToken("com.jalvenex.tubeprinter.IJalvenexBTService");
            binder.transact(12, data, reply, 0);
            reply.readException();
            // Decoded like the other boolean calls, and both parcels are recycled on the way out
            // of the return.
            if (reply.readInt() == 0)
               return false;
            else return true;
         } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
         } finally {
            reply.recycle();
         }
      } finally {
         data.recycle();
      }

   }

   @Override
   public boolean resumePrint() {
      Parcel data = Parcel.obtain();
      // Returned only after a successful transaction. When the call fails, the exception
      // propagates and this value is never seen.
      boolean res = false;

      try {
         Parcel reply = Parcel.obtain();

         try {
            data.writeInterfaceToken("com.jalvenex.tubeprinter.IJalvenexBTService");
            binder.transact(11, data, reply, 0);
            reply.readException();
            res = reply.readInt() != 0;
         } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
         } finally {
            reply.recycle();
         }
      } finally {
         data.recycle();
      }

      return res;
   }

   @Override
   public List<String> getScannedPrinterList() {
      Parcel data = Parcel.obtain();
      // Replaced by whatever createStringArrayList yields. When the call fails, the method throws
      // and this null is never returned.
      List<String> res = null;
      try {
         Parcel reply = Parcel.obtain();

         try {
            data.writeInterfaceToken("com.jalvenex.tubeprinter.IJalvenexBTService");
            binder.transact(3, data, reply, 0);
            reply.readException();
            // Yields null when the service wrote a null list.
            res = reply.createStringArrayList();
         } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
         } finally {
            reply.recycle();
         }
      } finally {
         data.recycle();
      }

      return res;
   }
}
