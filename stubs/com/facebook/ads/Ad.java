// Stand-in for the Facebook Audience Network SDK's ad type (a stand-in, not the SDK itself).
package com.facebook.ads;

public interface Ad {
}
