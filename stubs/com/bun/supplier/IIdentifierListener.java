/*
 * Stand-in for the MSA (OAID) SDK's callback.
 */
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
