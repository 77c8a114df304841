/*
 * One symbol of the symbol corrections: the symbol, the words spoken for it, its description on
 * screen and whether the user selected it. Saved as JSON under these field names.
 */
package com.google.android.accessibility.utils.symbolcorrection.bean;

public class SymbolCorrectionBean {
    private String symbol;
    private String speakDes;
    private String uiDes;
    private boolean select;

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getSpeakDes() {
        return speakDes;
    }

    public void setSpeakDes(String speakDes) {
        this.speakDes = speakDes;
    }

    public void setUiDes(String uiDes) {
        this.uiDes = uiDes;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
