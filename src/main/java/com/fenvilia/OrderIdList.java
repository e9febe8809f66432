/*
 * A mutable order record: the three string fields start as one NativeStrings value, price starts
 * at 0.0, and callers fill them in.
 */
package com.fenvilia;

import app.strings.NativeStrings;

public class OrderIdList {
    public String devOrderId;
    public String productId;
    public String currency;
    public double price;

    public OrderIdList(){
        String defaultValue = NativeStrings.get(32323);
        devOrderId = defaultValue;
        productId = defaultValue;
        currency = defaultValue;
        price = 0.0;
    }
}
