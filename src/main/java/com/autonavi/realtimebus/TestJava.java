/*
 * Prints 0, because Math.round rounds 0.4166… down.
 */
package com.autonavi.realtimebus;

public class TestJava {
public static void main(String[] args) {
    int r = (int) Math.round(0.4166666666666667);
    System.out.println(r);
}
}
