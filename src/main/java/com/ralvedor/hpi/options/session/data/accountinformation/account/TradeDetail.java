/*
 * Holds one trade's fields (identifiers, dates, option terms, Greeks, premium, PnL and margin),
 * which setters fill and which the package's filters and rate comparators read. setStatus and
 * setProduct turn text labels into DealStatus and ProductLabel values, so callers pass raw strings
 * there, while the other enums are set directly. The object moves between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order, or every later field reads the wrong data. copy and clone both give a shallow
 * field-by-field duplicate.
 */
package com.ralvedor.hpi.options.session.data.accountinformation.account;

import android.os.Parcel;
import android.os.Parcelable;
import com.ralvedor.hpi.options.constants.DealStatus;
import com.ralvedor.hpi.options.constants.CallPutChoice;
import com.ralvedor.hpi.options.constants.OrderSide;
import com.ralvedor.hpi.options.constants.ProductLabel;
import com.ralvedor.hpi.options.constants.YesNo;

public class TradeDetail implements Parcelable, Cloneable
{
	/**
	 * Android finds this static field by the exact name CREATOR when it rebuilds a TradeDetail
	 * from a Parcel, so it must keep that name and stay public.
	 */
	public static final Parcelable.Creator	CREATOR		= new TradeDetailCreator();
	/**
	 * Text fields start as empty strings and enum fields as their NONE constants, so a
	 * default-constructed trade has no null values until a setter is handed null.
	 */
	private String					accountCode			= "";
	private String					customerName		= "";
	private String					dealIdOur			= "";
	private String					dealIdClient		= "";
	private String					expiryDate			= "";
	private double					strike				= 0.0;
	/**
	 * dealAction, dealChoice and product are what the four trade filters test. The first two are
	 * set directly with enum values, while setProduct derives product from text.
	 */
	private OrderSide				dealAction			= OrderSide.NONE;
	private CallPutChoice				dealChoice			= CallPutChoice.NONE;
	private double					amountCcy1			= 0.0;
	private double					rateTo				= 0.0;
	private double					pnl					= 0.0;
	private String					underlying			= "";
	private ProductLabel			product				= ProductLabel.NONE;
	private double					deltaPer			= 0.0;
	private double					delta				= 0.0;
	private String					tradeDate			= "";
	private double					premTo				= 0.0;
	private double					vega				= 0.0;
	private double					vegaCal				= 0.0;
	private String					trancType			= "";
	private double					spotRef				= 0.0;
	private double					payoutTo			= 0.0;
	private String					digType				= "";
	private String					digTrigger			= "";
	private String					bar1Type			= "";
	private String					bar1Rate			= "";
	private String					bar2Type			= "";
	private String					bar2Rate			= "";
	private String					cut					= "";
	private String					optionName			= "";
	private String					exercise			= "";
	private double					commission			= 0.0;
	private String					premDate			= "";
	private String					deliveryDate		= "";
	private String					lastUpdate			= "";
	/**
	 * bs and cp hold text separately from the dealAction and dealChoice enums. Their setters do
	 * not update the enums, so the text and enum forms match only if callers set both.
	 */
	private String					bs					= "";
	private String					cp					= "";
	private String					engOptName			= "";
	private String					optCode				= "";
	private String					engCcyPair			= "";
	private String					engExercise			= "";
	private String					engTrancType		= "";
	private String					face				= "";
	private double					capitalReq			= 0.0;
	private DealStatus				status				= DealStatus.NONE;
	private double					offsetPnl			= 0.0;
	private double					decay				= 0.0;
	private double					lot					= 0.0;
	/**
	 * selected has no initializer; of the two constructors, only the default one gives it a value,
	 * NO.
	 */
	private YesNo					selected;
	private String					cutTime				= "";

	public TradeDetail()
	{
		selected = YesNo.NO;
	}

	// The selection flag is not parcelled, so it stays unset here
	TradeDetail(Parcel pParcel)
	{
		// The reads mirror writeToParcel line for line. Adding, removing or reordering a field on
		// one side only makes every later read take bytes meant for another field, for example
		// reading a string where a double was written.
		accountCode = pParcel.readString();
		customerName = pParcel.readString();
		dealIdOur = pParcel.readString();
		dealIdClient = pParcel.readString();
		expiryDate = pParcel.readString();
		strike = pParcel.readDouble();
		// Enum fields come back through readValue, which uses the type tag that writeValue stored
		// and the given class loader to rebuild the value, then a cast to the expected enum. A
		// mismatched order throws ClassCastException here.
		dealAction = (OrderSide) pParcel.readValue(OrderSide.class.getClassLoader());
		dealChoice = (CallPutChoice) pParcel.readValue(CallPutChoice.class.getClassLoader());
		amountCcy1 = pParcel.readDouble();
		rateTo = pParcel.readDouble();
		pnl = pParcel.readDouble();
		underlying = pParcel.readString();
		product = (ProductLabel) pParcel.readValue(ProductLabel.class.getClassLoader());
		deltaPer = pParcel.readDouble();
		delta = pParcel.readDouble();
		tradeDate = pParcel.readString();
		premTo = pParcel.readDouble();
		vega = pParcel.readDouble();
		vegaCal = pParcel.readDouble();
		trancType = pParcel.readString();
		spotRef = pParcel.readDouble();
		payoutTo = pParcel.readDouble();
		digType = pParcel.readString();
		digTrigger = pParcel.readString();
		bar1Type = pParcel.readString();
		bar1Rate = pParcel.readString();
		bar2Type = pParcel.readString();
		bar2Rate = pParcel.readString();
		cut = pParcel.readString();
		optionName = pParcel.readString();
		exercise = pParcel.readString();
		commission = pParcel.readDouble();
		premDate = pParcel.readString();
		deliveryDate = pParcel.readString();
		lastUpdate = pParcel.readString();
		bs = pParcel.readString();
		cp = pParcel.readString();
		engOptName = pParcel.readString();
		optCode = pParcel.readString();
		engCcyPair = pParcel.readString();
		engExercise = pParcel.readString();
		engTrancType = pParcel.readString();
		face = pParcel.readString();
		capitalReq = pParcel.readDouble();
		status = (DealStatus) pParcel.readValue(DealStatus.class.getClassLoader());
		offsetPnl = pParcel.readDouble();
		decay = pParcel.readDouble();
		lot = pParcel.readDouble();
		cutTime = pParcel.readString();
	}

	public void setEngExercise(String pEngExercise)
	{
		engExercise = pEngExercise;
	}

	public void setEngTrancType(String pEngTrancType)
	{
		engTrancType = pEngTrancType;
	}

	public void setFace(String pFace)
	{
		face = pFace;
	}

	/**
	 * Compares the text exactly, case included, against each DealStatus label in turn and takes
	 * the first match. Any other text, including an empty string or a label in a different case,
	 * sets the status to NONE. Because equals is called on the argument, a null status throws
	 * NullPointerException rather than giving NONE.
	 */
	public void setStatus(String pStatus)
	{
		if (pStatus.equals(DealStatus.OPEN.getLabel()))
		{
			status = DealStatus.OPEN;

		}
		else if (pStatus.equals(DealStatus.EXERCISED.getLabel()))
		{
			status = DealStatus.EXERCISED;

		}
		else if (pStatus.equals(DealStatus.OFFSET.getLabel()))
		{
			status = DealStatus.OFFSET;

		}
		else if (pStatus.equals(DealStatus.EXPIRED.getLabel()))
		{
			status = DealStatus.EXPIRED;

		}
		else if (pStatus.equals(DealStatus.TRIGGERED.getLabel()))
		{
			status = DealStatus.TRIGGERED;

		}
		else if (pStatus.equals(DealStatus.VOID.getLabel()))
		{
			status = DealStatus.VOID;

		}
		else
		{
			status = DealStatus.NONE;
		}
	}

	public void setCutTime(String cutTime)
	{
		this.cutTime = cutTime;
	}

	/**
	 * Object.clone gives a shallow field-by-field copy: doubles are duplicated, while enum and
	 * String fields share the same immutable instances, so setters on the copy replace references
	 * without affecting the original. Because the class implements Cloneable, the exception is not
	 * thrown here; if it were, the trace is printed and null is returned.
	 */
	public TradeDetail copy()
	{
		TradeDetail copy = null;

		try
		{
			// super.clone is Object.clone, not the public clone override below, so copy and clone
			// do not call each other in a loop.
			copy = (TradeDetail) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
		}

		return copy;
	}

	public void setStrike(double pStrike)
	{
		strike = pStrike;
	}

	public void setDealAction(OrderSide pDealAction)
	{
		dealAction = pDealAction;
	}

	public void setDealChoice(CallPutChoice pDealChoice)
	{
		dealChoice = pDealChoice;
	}

	public void setSelected(YesNo pSelected)
	{
		selected = pSelected;
	}

	public void setAccountCode(String pAccountCode)
	{
		accountCode = pAccountCode;
	}

	public void setAmountCcy1(double pAmount)
	{
		amountCcy1 = pAmount;
	}

	public void setCustomerName(String pCustomerName)
	{
		customerName = pCustomerName;
	}

	public String getDealIdOur()
	{
		return dealIdOur;
	}

	public void setRateTo(double pRateTo)
	{
		rateTo = pRateTo;
	}

	public void setDealIdOur(String pDealIdOur)
	{
		dealIdOur = pDealIdOur;
	}

	public String getExpiryDate()
	{
		return expiryDate;
	}

	public void setPnl(double pPnl)
	{
		pnl = pPnl;
	}

	public void setDealIdClient(String pDealIdClient)
	{
		dealIdClient = pDealIdClient;
	}

	public double getStrike()
	{
		return strike;
	}

	public void setDeltaPer(double pDelta)
	{
		deltaPer = pDelta;
	}

	public void setExpiryDate(String pExpiryDate)
	{
		expiryDate = pExpiryDate;
	}

	public OrderSide getDealAction()
	{
		return dealAction;
	}

	public void setDelta(double pDelta)
	{
		delta = pDelta;
	}

	public void setUnderlying(String pUnderlying)
	{
		underlying = pUnderlying;
	}

	public CallPutChoice getDealChoice()
	{
		return dealChoice;
	}

	public double getAmountCcy1()
	{
		return amountCcy1;
	}

	public void setPremTo(double pPremToCcy2)
	{
		premTo = pPremToCcy2;
	}

	/**
	 * Unlike setStatus, matching here ignores case, so the OPTION label in upper or lower case
	 * gives OPTION either way. Unmatched text, including the empty string, gives NONE, which none
	 * of the four filters in this package accept. A null argument throws NullPointerException.
	 */
	public void setProduct(String pProduct)
	{
		if (pProduct.equalsIgnoreCase(ProductLabel.OPTION.getLabel()))
		{
			product = ProductLabel.OPTION;

		}
		else if (pProduct.equalsIgnoreCase(ProductLabel.SPOT_FWD.getLabel()))
		{
			product = ProductLabel.SPOT_FWD;

		}
		else
		{
			product = ProductLabel.NONE;
		}
	}

	/**
	 * This is the only sort key of AscendingRateComparator and DescendingRateComparator.
	 */
	public double getRateTo()
	{
		return rateTo;
	}

	public void setVega(double pVega)
	{
		vega = pVega;
	}

	public void setTradeDate(String pTradeDate)
	{
		tradeDate = pTradeDate;
	}

	public double getPnl()
	{
		return pnl;
	}

	public void setVegaCal(double pVegaCal)
	{
		vegaCal = pVegaCal;
	}

	public void setTrancType(String pTransactionType)
	{
		trancType = pTransactionType;
	}

	public String getUnderlying()
	{
		return underlying;
	}

	public void setSpotRef(double pSpotRef)
	{
		spotRef = pSpotRef;
	}

	public void setDigType(String pDigitalType)
	{
		digType = pDigitalType;
	}

	/**
	 * The filters call equals on the values returned by getProduct, getDealChoice and
	 * getDealAction, so none of these may be null when a filter runs.
	 */
	public ProductLabel getProduct()
	{
		return product;
	}

	public void setPayoutTo(double pPayoutTo)
	{
		payoutTo = pPayoutTo;
	}

	public void setDigTrigger(String pDigitalTrigger)
	{
		digTrigger = pDigitalTrigger;
	}

	public double getDelta()
	{
		return delta;
	}

	public void setBar1Type(String pBarrier1Type)
	{
		bar1Type = pBarrier1Type;
	}

	public void setCommission(double pCommission)
	{
		commission = pCommission;
	}

	public double getPremTo()
	{
		return premTo;
	}

	public void setBar1Rate(String pBarrier1Rate)
	{
		bar1Rate = pBarrier1Rate;
	}

	/**
	 * The value stored here is what getMargin returns.
	 */
	public void setCapitalReq(double pCapitalRequired)
	{
		capitalReq = pCapitalRequired;
	}

	/**
	 * The margin held for this trade, as the capitalreq tag gives it.
	 */
	public double getMargin()
	{
		return capitalReq;
	}

	public double getVega()
	{
		return vega;
	}

	public void setBar2Type(String pBarrier2Type)
	{
		bar2Type = pBarrier2Type;
	}

	public void setOffsetPnl(double pOffsetPnl)
	{
		offsetPnl = pOffsetPnl;
	}

	public double getVegaCal()
	{
		return vegaCal;
	}

	public void setBar2Rate(String pBarrier2Rate)
	{
		bar2Rate = pBarrier2Rate;
	}

	public void setDecay(double pDecay)
	{
		decay = pDecay;
	}

	public String getPremDate()
	{
		return premDate;
	}

	public void setCut(String pCut)
	{
		cut = pCut;
	}

	public void setLot(double lot)
	{
		this.lot = lot;
	}

	public String getDeliveryDate()
	{
		return deliveryDate;
	}

	public void setOptionName(String pOptionName)
	{
		optionName = pOptionName;
	}

	public String getEngOptName()
	{
		return engOptName;
	}

	public void setExercise(String pExercise)
	{
		exercise = pExercise;
	}

	public double getDecay()
	{
		return decay;
	}

	public void setPremDate(String pPremDate)
	{
		premDate = pPremDate;
	}

	public double getLot()
	{
		return lot;
	}

	public void setDeliveryDate(String pDeliveryDate)
	{
		deliveryDate = pDeliveryDate;
	}

	public YesNo getSelected()
	{
		return selected;
	}

	public void setLastUpdate(String pLastUpdate)
	{
		lastUpdate = pLastUpdate;
	}

	public String getCutTime()
	{
		return this.cutTime;
	}

	public void setBs(String pBs)
	{
		bs = pBs;
	}

	public void setCp(String pCp)
	{
		cp = pCp;
	}

	public void setEngOptName(String pEngOptName)
	{
		engOptName = pEngOptName;
	}

	public void setOptCode(String pOptCode)
	{
		optCode = pOptCode;
	}

	public void setEngCcyPair(String pEngCcyPair)
	{
		engCcyPair = pEngCcyPair;

	}

	/**
	 * Widens Object's protected clone to public and returns the same shallow copy as copy, so both
	 * entry points behave the same.
	 */
	@Override
	public Object clone()
	{
		return this.copy();
	}

	/**
	 * Returns 0 because no field holds a file descriptor, the only special content this Parcelable
	 * bit mask reports.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * The leading newline puts each trade on its own line when a list of trades is printed.
	 * Doubles go through %s, so they appear in Double.toString form, such as 1.0E7 for ten
	 * million. Unlike the Parcel, this output includes the selected flag.
	 */
	@Override
	public String toString()
	{
		return String.format("\nTradeDetail[accountCode %s, customerName %s, dealIDOur %s, dealIDClient %s, expiryDate %s, strike %s, dealAction %s, dealChoice %s, amtCCY1 %s, rateTo %s, pnl %s, "
			+ "underlying %s, product %s, deltaPer %s, delta %s, tradeDate %s, premTo %s, vega %s, vegaCal %s, trancType %s, spotRef %s, payoutTo %s, digType %s, digTrigger %s, bar1Type %s, "
			+ "bar1Rate %s, bar2Type %s, bar2Rate %s, cut %s, optionName %s, exercise %s, commission %s, premDate %s, deliveryDate %s, lastUpdate %s, bs %s, cp %s, engOptName %s, optCode %s, "
			+ "engCCYPair %s, engExercise %s, engTrancType %s, face %s, capitalReq %s, status %s, offsetPnl %s, decay %s, lot %s, isSelected %s, cutTime: %s]",
			accountCode, customerName, dealIdOur, dealIdClient, expiryDate, strike, dealAction, dealChoice, amountCcy1, rateTo, pnl,
			underlying, product, deltaPer, delta, tradeDate, premTo, vega,
			vegaCal, trancType, spotRef, payoutTo, digType, digTrigger, bar1Type, bar1Rate, bar2Type, bar2Rate, cut, optionName,
			exercise, commission, premDate, deliveryDate, lastUpdate, bs, cp, engOptName, optCode, engCcyPair,
			engExercise, engTrancType, face, capitalReq, status, offsetPnl, decay, lot, selected, cutTime);
	}

	/**
	 * Writes every field except selected and ignores pFlags. Strings and doubles use typed writes,
	 * while the four enum fields go through writeValue, which records a type tag so that readValue
	 * can rebuild them. Any change here needs the same change at the same position in the Parcel
	 * constructor.
	 */
	@Override
	public void writeToParcel(Parcel pParcel, int pFlags)
	{
		pParcel.writeString(accountCode);
		pParcel.writeString(customerName);
		pParcel.writeString(dealIdOur);
		pParcel.writeString(dealIdClient);
		pParcel.writeString(expiryDate);
		pParcel.writeDouble(strike);
		pParcel.writeValue(dealAction);
		pParcel.writeValue(dealChoice);
		pParcel.writeDouble(amountCcy1);
		pParcel.writeDouble(rateTo);
		pParcel.writeDouble(pnl);
		pParcel.writeString(underlying);
		pParcel.writeValue(product);
		pParcel.writeDouble(deltaPer);
		pParcel.writeDouble(delta);
		pParcel.writeString(tradeDate);
		pParcel.writeDouble(premTo);
		pParcel.writeDouble(vega);
		pParcel.writeDouble(vegaCal);
		pParcel.writeString(trancType);
		pParcel.writeDouble(spotRef);
		pParcel.writeDouble(payoutTo);
		pParcel.writeString(digType);
		pParcel.writeString(digTrigger);
		pParcel.writeString(bar1Type);
		pParcel.writeString(bar1Rate);
		pParcel.writeString(bar2Type);
		pParcel.writeString(bar2Rate);
		pParcel.writeString(cut);
		pParcel.writeString(optionName);
		pParcel.writeString(exercise);
		pParcel.writeDouble(commission);
		pParcel.writeString(premDate);
		pParcel.writeString(deliveryDate);
		pParcel.writeString(lastUpdate);
		pParcel.writeString(bs);
		pParcel.writeString(cp);
		pParcel.writeString(engOptName);
		pParcel.writeString(optCode);
		pParcel.writeString(engCcyPair);
		pParcel.writeString(engExercise);
		pParcel.writeString(engTrancType);
		pParcel.writeString(face);
		pParcel.writeDouble(capitalReq);
		pParcel.writeValue(status);
		pParcel.writeDouble(offsetPnl);
		pParcel.writeDouble(decay);
		pParcel.writeDouble(lot);
		pParcel.writeString(cutTime);
	}
}
