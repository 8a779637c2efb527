package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA device-identifier SDK's IdSupplier, a vendor AAR not served by Maven
 * Central: hands out the device's OAID, or null when there is none.
 */
public interface IdSupplier {
    /**
     * Only getOAID is declared here; the SDK's IdSupplier also has isSupported, getVAID and
     * getAAID.
     */
    String getOAID();
}
