// Stand-in for the ironSource error type; the stand-in SDK reports none.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
