package com.wellelor.voiceback.user.bean;

/**
 * The account's balance: money, and the free counts of text recognition and captcha recognition.
 */
public class MoneyAmountBean {
	private double Amount;
	private int FreeOrdinaryTxt;
	private int DaMaTuFreeQty;

	public double getAmount() {
		return Amount;
	}

	public int getFreeOrdinaryTxt() {
		return FreeOrdinaryTxt;
	}

	public int getDaMaTuFreeQty() {
		return DaMaTuFreeQty;
	}
}
