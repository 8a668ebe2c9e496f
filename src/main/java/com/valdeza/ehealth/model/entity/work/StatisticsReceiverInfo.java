/*
 * Holds four double amounts as a plain bean with no parcel support. Each starts at 0.0 until its
 * setter runs, and doubles carry binary rounding, so sums may not be exact decimals.
 */
package com.valdeza.ehealth.model.entity.work;

public class StatisticsReceiverInfo {

	private double money30;

	private double money7;

	private double moneyTotal;

	private double moneyYestoday;

	public double getMoney30() {
		return money30;
	}
	public void setMoney30(double value) {
		this.money30 = value;
	}

	public double getMoney7() {
		return money7;
	}
	public void setMoney7(double value) {
		this.money7 = value;
	}

	public double getMoneyTotal() {
		return moneyTotal;
	}
	public void setMoneyTotal(double value) {
		this.moneyTotal = value;
	}

	public double getMoneyYestoday() {
		return moneyYestoday;
	}
	public void setMoneyYestoday(double value) {
		this.moneyYestoday = value;
	}

}
