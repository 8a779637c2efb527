package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA device-identifier SDK's IIdentifierListener, a vendor AAR not served by
 * Maven Central: told whether identifiers are supported, with the supplier that holds them.
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
