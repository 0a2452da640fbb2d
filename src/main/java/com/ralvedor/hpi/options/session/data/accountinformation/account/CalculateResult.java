/*
 * Carries the outcome of one trade calculation: an ErrorCode starting at ERR_NO_ERROR, a valid
 * flag starting false, and numeric results starting at zero, all public fields that a caller fills
 * in.
 */
package com.ralvedor.hpi.options.session.data.accountinformation.account;

public class CalculateResult
{
	public ErrorCode	error				= ErrorCode.ERR_NO_ERROR;
	public boolean		valid				= false;
	public double		premiumTo			= 0.0;
	public double		commission			= 0.0;
	public double		fundRequired		= 0.0;
	public double		annualizedReturn	= 0.0;
	public double		newEquity			= 0.0;
	public double		availableFund		= 0.0;
	public double		marginLevel			= 0.0;
	public double		deltaNop			= 0.0;
	public double		vegaNop				= 0.0;

	public double		extraAmount			= 0;

	@Override
	public String toString()
	{
		// Lists every field except extraAmount; the doubles print in Double.toString form.
		return String.format("CalculateResult[error %s, valid, %s, premiumTo: %s, commission: %s, fundRequired: %s, annualizedReturn: %s, newEquity: %s, availableFund: %s, marginLevel: %s, deltaNOP: %s, vegaNOP: %s]", error.toString(),
			valid, premiumTo, commission, fundRequired, annualizedReturn, newEquity, availableFund, marginLevel, deltaNop, vegaNop);
	}
}
