// Stand-in for the analytics SDK's request signing (the analytics service can't be had here).
package com.ut.mini.core.sign;

public interface IUTRequestAuthentication {
}
