package com.ralvevex.app13283.model.settings;

/**
 * code is the ISO 4217 code, e.g. "USD"; symbolNative the sign shown with prices, e.g. "$".
 */
public class Currency {

    private int id;
    private String code;
    private String symbolNative;

    public Currency(int id, String code, String symbolNative) {
        this.id = id;
        this.code = code;
        this.symbolNative = symbolNative;
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getSymbolNative() {
        return symbolNative;
    }
}
