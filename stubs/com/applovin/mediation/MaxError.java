// Stand-in for the AppLovin SDK's error type: what went wrong with a load or a show.
package com.applovin.mediation;

public interface MaxError {
    String getMessage();
}
