// Stand-in for the Facebook SDK 3.x TokenCachingStrategy (a sign-in service not present here):
// where a session keeps its token between runs. No token ever exists here; only the type is used.
package com.facebook;

public abstract class TokenCachingStrategy {
}
