/*
 * Holds a signed-in user's session data: login identity, site and account-type flags, the list of
 * accounts fetched for the user and the one account currently selected. Identity and flags
 * round-trip through SharedPreferences via saveToPreferences and loadFromPreferences. The whole
 * object round-trips through an Android Parcel. Neither path carries accountList. Search and sort
 * calls work on accountList and return per-account summary maps from Account.toSummaryMap, so
 * callers get display strings rather than Account objects. Sorting reorders accountList in place,
 * so later summaries and selectAccountByCode see the new order.
 */
package com.ralvedor.hpi.options.session.data.accountinformation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralvedor.hpi.options.constants.AccountFlag;
import com.ralvedor.hpi.options.constants.AppUtils;
import com.ralvedor.hpi.options.constants.BoolFlag;
import com.ralvedor.hpi.options.constants.FxAccountFlag;
import com.ralvedor.hpi.options.constants.LiveSiteFlag;
import com.ralvedor.hpi.options.constants.Status;
import com.ralvedor.hpi.options.session.filter.CollectionFilter;
import com.ralvedor.hpi.options.session.data.accountinformation.account.Account;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class AccountInformation implements Parcelable {
    private String userID;
    private String encryptedPassword;
    private Status updateRequire;
    private String updateURL;
    private int userLevel;
    private LiveSiteFlag liveSite;
    private BoolFlag singleAccount;
    private AccountFlag bullionAccount;
    private FxAccountFlag fxAccount;
    /**
     * Raw list of Account objects. setAccountList or clearAccountList may replace it, and
     * addAccount rebuilds it if it is null.
     */
    private List accountList;
    private Account account;
    private String lastUpdatedDateTime;
    /**
     * Android calls this to rebuild instances, and it delegates to the package-private Parcel
     * constructor below.
     */
    public static final Creator CREATOR = new AccountInformationCreator();

    /**
     * Defaults describe a single-account user with the live-site, bullion and fx flags set to No.
     * The list and account start empty and non-null, so getters and summaries work before any data
     * is loaded.
     */
    public AccountInformation() {
        this.userID = "";
        this.encryptedPassword = "";
        this.updateRequire = Status.No;
        this.updateURL = "";
        this.userLevel = 0;
        this.liveSite = LiveSiteFlag.No;
        this.singleAccount = BoolFlag.Yes;
        this.bullionAccount = AccountFlag.No;
        this.fxAccount = FxAccountFlag.No;
        this.accountList = new ArrayList();
        this.account = new Account();
        this.lastUpdatedDateTime = "";
    }

    /**
     * Assigns a new empty list rather than clearing in place, so a list handed out earlier by
     * getAccountList keeps its contents.
     */
    public void clearAccountList() {
        this.accountList = new ArrayList();
    }

    public void setLiveSite(boolean isLiveSite) {
        if (isLiveSite) {
            this.liveSite = LiveSiteFlag.Yes;
        } else {
            this.liveSite = LiveSiteFlag.No;
        }

    }

    public void setSingleAccount(BoolFlag singleAccount) {
        this.singleAccount = singleAccount;
    }

    public void setBullionAccount(AccountFlag bullionAccount) {
        this.bullionAccount = bullionAccount;
    }

    public void setFxAccount(FxAccountFlag fxAccount) {
        this.fxAccount = fxAccount;
    }

    public String getUserId() {
        return this.userID;
    }

    public BoolFlag getSingleAccount() {
        return this.singleAccount;
    }

    public AccountFlag getBullionAccount() {
        return this.bullionAccount;
    }

    public Account getAccount() {
        return this.account;
    }

    /**
     * Package-private; filterAccounts uses it to load a temporary instance with the search
     * matches. The list is stored by reference.
     */
    void setAccountList(List accountList) {
        this.accountList = accountList;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public void setEncryptedPassword(String encryptedPassword) {
        this.encryptedPassword = encryptedPassword;
    }

    public void setUpdateUrl(String updateURL) {
        this.updateURL = updateURL;
    }

    public void setUserId(String userID) {
        this.userID = userID;
    }

    public void setUpdateRequire(Status updateRequire) {
        this.updateRequire = updateRequire;
    }

    public LiveSiteFlag getLiveSite() {
        return this.liveSite;
    }

    /**
     * Recreates the list when it is null.
     */
    public void addAccount(Account newAccount) {
        if (this.accountList == null) {
            this.accountList = new ArrayList();
        }

        this.accountList.add(newAccount);
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public void setLastUpdatedDateTime(String lastUpdatedDateTime) {
        this.lastUpdatedDateTime = lastUpdatedDateTime;
    }

    public String getEncryptedPassword() {
        return this.encryptedPassword;
    }

    /**
     * Writes identity, flags and the update time; updateRequire, updateURL, userLevel and
     * accountList are not saved. apply() updates the in-memory preferences at once and writes to
     * disk in the background.
     */
    public void saveToPreferences(Context context) {
        SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
        editor.putString("userID", this.userID);
        editor.putString("encryptedPassword", this.encryptedPassword);
        editor.putString("isLiveSite", this.liveSite.toString());
        editor.putString("isSingleAccount", this.singleAccount.toString());
        editor.putString("hasBullionAccount", this.bullionAccount.toString());
        editor.putString("hasFxAccount", this.fxAccount.toString());
        editor.putString("lastUpdatedDateTime", this.lastUpdatedDateTime);
        // The selected account's code and name are stored only when singleAccount is Yes;
        // otherwise both keys are blanked so an earlier value is not left behind.
        if (this.singleAccount.equals(BoolFlag.Yes)) {
            Account selected = this.getAccount();
            editor.putString("accountCode", selected.getAccountCode());
            editor.putString("customerName", selected.getCustomerName());
        } else {
            editor.putString("accountCode", "");
            editor.putString("customerName", "");
        }

        editor.apply();
    }

    /**
     * Reads back what saveToPreferences writes, using empty strings for missing keys. Fields that
     * are not stored, such as updateURL, userLevel and accountList, keep their current values.
     */
    public void loadFromPreferences(Context context) {
        SharedPreferences preferences = AppUtils.getPreferences(context);
        this.userID = preferences.getString("userID", "");
        this.encryptedPassword = preferences.getString("encryptedPassword", "");
        String value = preferences.getString("isLiveSite", "");
        // A flag becomes Yes only if its stored text equals Yes ignoring case. A missing key reads
        // as an empty string and so yields No, as does any other text.
        this.liveSite = value.equalsIgnoreCase("Yes") ? LiveSiteFlag.Yes : LiveSiteFlag.No;
        value = preferences.getString("isSingleAccount", "");
        this.singleAccount = value.equalsIgnoreCase("Yes") ? BoolFlag.Yes : BoolFlag.No;
        value = preferences.getString("hasBullionAccount", "");
        this.bullionAccount = value.equalsIgnoreCase("Yes") ? AccountFlag.Yes : AccountFlag.No;
        value = preferences.getString("hasFxAccount", "");
        this.fxAccount = value.equalsIgnoreCase("Yes") ? FxAccountFlag.Yes : FxAccountFlag.No;
        this.lastUpdatedDateTime = preferences.getString("lastUpdatedDateTime", "");
        // When singleAccount is No the current account is left as it was. When it is Yes, a fresh
        // Account holds only the stored code and name, with every numeric field at zero.
        if (this.singleAccount.equals(BoolFlag.Yes)) {
            this.account = new Account();
            this.account.setAccountCode(preferences.getString("accountCode", ""));
            this.account.setCustomerName(preferences.getString("customerName", ""));
            this.setAccount(this.account);
        }

    }

    /**
     * Blanks the stored password, flags, timestamp, account code, name and the spot_servers key;
     * userID and isLiveSite are not touched. After this, loadFromPreferences reads every cleared
     * flag as No, and because isSingleAccount is then No it does not rebuild the account.
     */
    public void clearPreferences(Context context) {
        SharedPreferences.Editor editor = AppUtils.getPreferences(context).edit();
        editor.putString("encryptedPassword", "");
        editor.putString("isSingleAccount", "");
        editor.putString("hasBullionAccount", "");
        editor.putString("hasFxAccount", "");
        editor.putString("lastUpdatedDateTime", "");
        editor.putString("spot_servers", "");
        editor.putString("accountCode", "");
        editor.putString("customerName", "");
        editor.apply();
    }

    public List getAccountList() {
        return this.accountList;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Order here must match the Parcel constructor field for field, and accountList is not
     * written. The enum flags and the Account go through writeValue, which tags each with its type
     * so readValue can rebuild it.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.userID);
        parcel.writeString(this.encryptedPassword);
        parcel.writeValue(this.updateRequire);
        parcel.writeString(this.updateURL);
        parcel.writeInt(this.userLevel);
        parcel.writeValue(this.liveSite);
        parcel.writeValue(this.singleAccount);
        parcel.writeValue(this.bullionAccount);
        parcel.writeValue(this.fxAccount);
        parcel.writeValue(this.account);
        parcel.writeString(this.lastUpdatedDateTime);
    }

    /**
     * Reads fields in the order writeToParcel writes them. accountList, which is not written,
     * starts empty.
     */
    AccountInformation(Parcel parcel) {
        this.userID = parcel.readString();
        this.encryptedPassword = parcel.readString();
        this.updateRequire = (Status)parcel.readValue(Status.class.getClassLoader());
        this.updateURL = parcel.readString();
        this.userLevel = parcel.readInt();
        this.liveSite = (LiveSiteFlag)parcel.readValue(LiveSiteFlag.class.getClassLoader());
        this.singleAccount = (BoolFlag)parcel.readValue(BoolFlag.class.getClassLoader());
        this.bullionAccount = (AccountFlag)parcel.readValue(AccountFlag.class.getClassLoader());
        this.fxAccount = (FxAccountFlag)parcel.readValue(FxAccountFlag.class.getClassLoader());
        this.account = (Account)parcel.readValue(Account.class.getClassLoader());
        this.lastUpdatedDateTime = parcel.readString();
        this.accountList = new ArrayList();
    }

    public String toString() {
        return String.format("AccountInformation[userID %s, encryptedPassword %s, updateRequire %s, updateURL %s, userLevel %s, isLiveSite %s, isSingleAccount %s, hasBullionAccount %s, hasFxAccount %s, accountList %s, account %s, lastUpdatedDateTime %s]", this.userID, this.encryptedPassword, this.updateRequire, this.updateURL, this.userLevel, this.liveSite, this.singleAccount, this.bullionAccount, this.fxAccount, this.accountList, this.account, this.lastUpdatedDateTime);
    }

    /**
     * Builds one summary map per account in list order, so the result follows the latest sort; an
     * empty accountList gives an empty result.
     */
    public List getAccountSummaries() {
        ArrayList summaries = new ArrayList();

        for(int index = 0; index < this.accountList.size(); ++index) {
            summaries.add(((Account)this.accountList.get(index)).toSummaryMap());
        }

        return summaries;
    }

    /**
     * Linear search: the first account whose code equals accountCode becomes the selected account,
     * and if none matches the selection is unchanged. accountCode must not be null, since equals
     * is called on it. Example: codes A1, B2, B2 and input B2 select the element at index 1.
     */
    public void selectAccountByCode(String accountCode) {
        for(int index = 0; index < this.accountList.size(); ++index) {
            if (accountCode.equals(((Account)this.accountList.get(index)).getAccountCode())) {
                this.account = (Account)this.accountList.get(index);
                break;
            }
        }

    }

    /**
     * The matches are wrapped in a throwaway AccountInformation only to reuse getAccountSummaries.
     * This instance's accountList, its order and its selected account are not changed.
     */
    public List filterAccounts(String searchText) {
        AccountSearchFilter searchFilter = new AccountSearchFilter(this, searchText);
        CollectionFilter collectionFilter = new CollectionFilter();
        Collection matches = collectionFilter.filterAccounts(this.accountList, searchFilter);
        AccountInformation filtered = new AccountInformation();
        filtered.setAccountList((List) matches);
        return filtered.getAccountSummaries();
    }

    /**
     * Orders accounts by getGearingRatio, sorting accountList in place; the returned summaries
     * follow that order. Collections.sort is stable, so accounts with equal ratios keep their
     * previous relative order.
     */
    public List sortByMarginLv(boolean descending) {
        MarginLvComparator ascendingComparator = new MarginLvComparator(this);
        MarginLvDescComparator descendingComparator = new MarginLvDescComparator(this);
        if (descending) {
            Collections.sort(this.accountList, descendingComparator);
        } else {
            Collections.sort(this.accountList, ascendingComparator);
        }

        return this.getAccountSummaries();
    }

    /**
     * Sorts accountList in place by available fund, then returns summaries in that order. Example:
     * funds 300, 100, 200 become 100, 200, 300, or 300, 200, 100 when descending is true. Equal
     * funds keep their earlier order because Collections.sort is stable.
     */
    public List sortByAvailableFund(boolean descending) {
        AvailableFundComparator ascendingComparator = new AvailableFundComparator(this);
        AvailableFundDescComparator descendingComparator = new AvailableFundDescComparator(this);
        if (descending) {
            Collections.sort(this.accountList, descendingComparator);
        } else {
            Collections.sort(this.accountList, ascendingComparator);
        }

        return this.getAccountSummaries();
    }

    public String getLastUpdatedDateTime() {
        return this.lastUpdatedDateTime;
    }
}
