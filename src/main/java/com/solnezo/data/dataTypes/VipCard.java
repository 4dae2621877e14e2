package com.solnezo.data.dataTypes;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Without a tableName, ORMLite derives the table name from the class name.
 */
@DatabaseTable
public class VipCard {
	/**
	 * The barcode number is the primary key, so each card needs a distinct, non-null barcode to be
	 * stored or looked up by id.
	 */
	@DatabaseField(id = true)
	String	barcodenumber;

	@DatabaseField
	String	cardnumber;

	@DatabaseField
	String	issued_by;

	@DatabaseField
	String	cardholder_name;

	@DatabaseField
	String	cardholder_customernumber;

	@DatabaseField
	String	cardholder_companyname;

	public static final String BARCODE_NUMBER = "barcodenumber";
	public static final String CARD_NUMBER = "cardnumber";
	public static final String ISSUED_BY = "issued_by";
	public static final String NAME = "cardholder_name";
	public static final String COMPANY_NAME = "cardholder_companyname";
	public static final String CUSTOMER_NUMBER = "cardholder_customernumber";

	/**
	 * ORMLite needs this no-argument constructor to create objects when it reads rows.
	 */
	public VipCard() {
	}

	/**
	 * @return Returns the issued_by.
	 */
	public String getIssued_by() {
		return issued_by;
	}

	/**
	 * @param issued_by
	 *            The issued_by to set.
	 */
	public void setIssued_by(String issued_by) {
		this.issued_by = issued_by;
	}

	/**
	 * @return Returns the barcodenumber.
	 */
	public String getBarcodenumber() {
		return barcodenumber;
	}

	/**
	 * @param barcodenumber
	 *            The barcodenumber to set.
	 */
	public void setBarcodenumber(String barcodenumber) {
		this.barcodenumber = barcodenumber;
	}

	/**
	 * @return Returns the cardholder_companyname.
	 */
	public String getCardholder_companyname() {
		return cardholder_companyname;
	}

	/**
	 * @param cardholder_companyname
	 *            The cardholder_companyname to set.
	 */
	public void setCardholder_companyname(String cardholder_companyname) {
		this.cardholder_companyname = cardholder_companyname;
	}

	/**
	 * @return Returns the cardholder_customernumber.
	 */
	public String getCardholder_customernumber() {
		return cardholder_customernumber;
	}

	/**
	 * @param cardholder_customernumber
	 *            The cardholder_customernumber to set.
	 */
	public void setCardholder_customernumber(String cardholder_customernumber) {
		this.cardholder_customernumber = cardholder_customernumber;
	}

	/**
	 * @return Returns the cardholder_name.
	 */
	public String getCardholder_name() {
		return cardholder_name;
	}

	/**
	 * @param cardholder_name
	 *            The cardholder_name to set.
	 */
	public void setCardholder_name(String cardholder_name) {
		this.cardholder_name = cardholder_name;
	}

	/**
	 * @return Returns the cardnumber.
	 */
	public String getCardnumber() {
		return cardnumber;
	}

	/**
	 * @param cardnumber
	 *            The cardnumber to set.
	 */
	public void setCardnumber(String cardnumber) {
		this.cardnumber = cardnumber;
	}
}
