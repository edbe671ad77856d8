package com.autonavi.loc;

/**
 * A location status listener: {@link #callback} gets each status, {@link #error} a failure.
 */
public interface Callback<T> {

    void callback(T result);

    void error(Throwable e, boolean updateUINow);
}
