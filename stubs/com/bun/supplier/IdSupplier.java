/*
 * Stand-in for the MSA (OAID) SDK's id holder.
 */
package com.bun.supplier;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();
}
