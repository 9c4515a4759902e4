// Stand-in for the Facebook Audience Network ad type that its callbacks pass.
package com.facebook.ads;

public interface Ad {
}
