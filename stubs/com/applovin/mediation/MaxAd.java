// Stand-in for the AppLovin SDK's ad type. The stand-in SDK's ads are blank.
package com.applovin.mediation;

public interface MaxAd {
}
