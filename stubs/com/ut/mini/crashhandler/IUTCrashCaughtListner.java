// Stand-in for the analytics SDK's crash listener type (the analytics service can't be had here).
package com.ut.mini.crashhandler;

public interface IUTCrashCaughtListner {
}
