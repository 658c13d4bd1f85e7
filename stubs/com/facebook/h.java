// Stand-in for the Facebook core SDK's result callback (a stand-in, not the SDK itself).
package com.facebook;

public interface h {
    /** Success, with the result. */
    void a(Object result);

    /** Cancelled. */
    void a();

    /** Failed. */
    void a(j error);
}
