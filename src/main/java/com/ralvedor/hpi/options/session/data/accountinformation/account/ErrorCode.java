/*
 * Calculation outcome codes, each constant paired with a three-digit code string that getCode
 * returns; CalculateResult starts with ERR_NO_ERROR.
 */
package com.ralvedor.hpi.options.session.data.accountinformation.account;

public enum ErrorCode {
	ERR_NO_ERROR ("000"),
	ERR_INVALID_INPUT ("101"),
	ERR_INVALID_QUOTE ("102"),
	ERR_INVALID_GREEKS ("103"),
	ERR_PREMIUM_HIGH ("111"),
	ERR_PREMIUM_LOW ("112"),
	ERR_EQUITY_LOW ("121"),
	ERR_MARGIN_LVL ("131"),
	ERR_RISK_DELTA ("132"),
	ERR_RISK_VEGA ("133");

	private String code;

	private ErrorCode(String pCode){
		this.code = pCode;
	}

    public String getCode(){
        return code;
    }
}
