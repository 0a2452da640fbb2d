/*
 * Maps four product kinds to display labels, such as SPOT_FWD to Spot/Fwd, read through getLabel.
 */
package com.ralvedor.hpi.options.constants;

public enum ProductLabel {
	NONE("none"),
	OPTION("Option"),
	SPOT_FWD("Spot/Fwd"),
	DIGITAL_OPTION("Digital Option");
	 
	public String label;
	
	ProductLabel(String label){
		this.label = label;
	}
	
	public String getLabel(){
		return this.label;
	}
}
