/* Stand-in for the ad network SDK, which no registry serves: it loads one plain placeholder ad. */
package com.facebook.ads;

public interface Ad {
}
