// Stand-in for the ads-identifier SDK's type of zzb's field; it has no members.
package com.google.android.gms.internal.ads_identifier;

public interface a {
}
