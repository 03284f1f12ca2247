/*
 * Keeps app-wide session state in static fields and sets up the shared preference store and
 * toolbar styling when the process starts. Login, token and company are read from and written to
 * preferences named users, so they survive restarts. The contact and address lists, editor, logo
 * and the change flags live only in memory. onCreate must run before any preference-backed
 * accessor, because preferenceUtils is null until then. The list setters refill fixed list
 * instances, so lists handed out by the getters stay live and see later updates.
 */
package com.beldalia.android.cloudlogistics;

import android.app.Application;

import com.google.gson.Gson;
import com.beldalia.android.cloudlogistics.bean.Company;
import com.beldalia.android.cloudlogistics.bean.ContactReceiving;
import com.beldalia.android.cloudlogistics.bean.Contacts;
import com.beldalia.android.cloudlogistics.bean.UsualAddress;
import com.beldalia.android.cloudlogistics.utils.MVPConfig;
import com.beldalia.android.cloudlogistics.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
    private static String login;
    private static String token;
    private static String editor;
    private static PreferenceUtils preferenceUtils;
    private static String mlogo = "";
    private static List<Contacts> contact = new ArrayList<>();
    private static List<ContactReceiving> contactReceivings = new ArrayList<>();
    private static List<UsualAddress> addresses_qh = new ArrayList<>();
    private static List<UsualAddress> addresses_sh = new ArrayList<>();
    private static boolean companyChanged;
    private static Company company;
    private static boolean suggestionChanged;

    public static boolean isCompanyChanged() {
        return companyChanged;
    }

    public static void setCompanyChanged(boolean changed) {
        companyChanged = changed;
    }

    public static List<UsualAddress> getAddresses_sh() {
        return addresses_sh;
    }

    /**
     * Clears and refills the same list instead of replacing it; a null argument leaves it empty.
     * The other list setters follow the same pattern.
     */
    public static void setAddresses_sh(List<UsualAddress> list) {
        addresses_sh.clear();
        if (list != null) {
            addresses_sh.addAll(list);
        }
    }

    public static List<UsualAddress> getAddresses_qh() {
        return addresses_qh;
    }

    public static void setAddresses_qh(List<UsualAddress> list) {
        addresses_qh.clear();
        if (list != null) {
            addresses_qh.addAll(list);
        }
    }

    public static List<Contacts> getContact() {
        return contact;
    }

    public static void setContact(List<Contacts> list) {
        contact.clear();
        if (list != null) {
            contact.addAll(list);
        }
    }

    public static List<ContactReceiving> getContactReceivings() {
        return contactReceivings;
    }

    public static void setContactReceivings(List<ContactReceiving> list) {
        contactReceivings.clear();
        if (list != null) {
            contactReceivings.addAll(list);
        }
    }

    /**
     * Stores the company as JSON under the key company, so it outlives the process.
     */
    public static void setCompany(Company newCompany) {
        preferenceUtils.saveParam("company", new Gson().toJson(newCompany));
    }

    /**
     * Rebuilds a new Company from the stored JSON on every call, so edits to the returned object
     * are kept only if passed back through setCompany.
     */
    public static Company getCompany() {
        String stringParam = preferenceUtils.getStringParam("company", "");
        if (stringParam != "") {
            return new Gson().fromJson(stringParam, Company.class);
        }
        return null;
    }

    public static boolean isSuggestionChanged() {
        return suggestionChanged;
    }

    public static void setSuggestionChanged(boolean changed) {
        suggestionChanged = changed;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be assigned before anything else here, since every preference-backed static
        // accessor dereferences this instance.
        preferenceUtils = new PreferenceUtils(this, "users");
        // Sets global MVPConfig defaults: white toolbar and status bar, a back icon, and a light
        // status bar style to suit the white background.
        MVPConfig.setToolbarDrawable(R.color.white);
        MVPConfig.setStatusbarDrawable(R.color.white);
        MVPConfig.setBackDrawable(R.mipmap.backl_write);
        MVPConfig.setIsStatusBarLight(true);
    }

    /**
     * Reads preferences rather than the login field and returns an empty string when nothing is
     * stored; getToken works the same way.
     */
    public static String getLogin() {
        return getPreferenceUtils().getStringParam("login", "");
    }

    public static void setLogin(String str) {
        getPreferenceUtils().saveParam("login", str);
    }

    public static String getToken() {
        return getPreferenceUtils().getStringParam("token", "");
    }

    public static void setToken(String str) {
        getPreferenceUtils().saveParam("token", str);
    }

    /**
     * Held only in memory, so it is null again after the process restarts, as is any logo set
     * through setMlogo.
     */
    public static String getEditor() {
        return editor;
    }

    public static void setEditor(String str) {
        editor = str;
    }

    public static String getMlogo() {
        return mlogo;
    }

    public static void setMlogo(String str) {
        mlogo = str;
    }

    public static PreferenceUtils getPreferenceUtils() {
        return preferenceUtils;
    }

    public static void setPreferenceUtils(PreferenceUtils utils) {
        preferenceUtils = utils;
    }
}
