/*
 * Tests the zzg proxy over a local Binder that plays the remote side. Each call must carry the
 * DESCRIPTOR token, its code is recorded, and the reply is written per code: codes 1, 2 and 6 get
 * a string, the int 1 and the int 0, and any other code gets an IllegalStateException.
 */
package com.google.android.gms.internal.ads_identifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Binder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZzgTest {
  private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

  private final List<Integer> codes = new ArrayList<>();
  private final List<Integer> arguments = new ArrayList<>();

  private final zzg proxy = new zzg(new Binder() {
    @Override protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
      // Fails the call unless the proxy wrote DESCRIPTOR first, so every passing call proves the
      // token is sent.
      data.enforceInterface(DESCRIPTOR);
      codes.add(code);
      if (code == 1) {
        reply.writeNoException();
        reply.writeString("ad-id");
      } else if (code == 2) {
        arguments.add(data.readInt());
        reply.writeNoException();
        reply.writeInt(1);
      } else if (code == 6) {
        reply.writeNoException();
        reply.writeInt(0);
      } else {
        reply.writeException(new IllegalStateException("code " + code));
      }
      return true;
    }
  });

  @Test public void sendsCodesWithTheInterfaceTokenAndReadsTheReplies() throws Exception {
    assertEquals("ad-id", proxy.getId());
    // zzb(true) sends code 2 with the int 1, recorded in arguments; the reply's 1 reads back as
    // true.
    assertTrue(proxy.zzb(true));
    assertFalse(proxy.zzc());
    assertEquals(Arrays.asList(1, 2, 6), codes);
    assertEquals(Arrays.asList(1), arguments);
  }

  @Test public void exceptionInTheReplyIsRethrown() throws Exception {
    try {
      // Code 3 falls to the else branch, so the exception written into the reply must be rethrown
      // with its message "code 3".
      proxy.transactAndReadException(3, proxy.obtainAndWriteInterfaceToken());
      fail();
    } catch (IllegalStateException e) {
      assertEquals("code 3", e.getMessage());
    }
  }
}
