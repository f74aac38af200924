// Stand-in for the OAID SDK's IdSupplierImpl: a supplier that has no OAID.
package com.bun.miitmdid.pojo;

import com.bun.miitmdid.interfaces.IdSupplier;

public class IdSupplierImpl implements IdSupplier {
    @Override
    public String getOAID() {
        return null;
    }
}
